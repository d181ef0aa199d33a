/*
 * Plain holder of four views for an audio list row; it carries no adapter reference.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AudioRowHolder {
	LinearLayout container;// 元素容器
	TextView title;// 标题
	ImageView icon; // 图标
	RelativeLayout layout; // 外部容器
}
