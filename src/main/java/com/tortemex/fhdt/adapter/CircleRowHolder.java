package com.tortemex.fhdt.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.CircleImageView;

/**
 * @Description 有圆形缩略图的ListView行item holder
 */
class CircleRowHolder {
	/**
	 * All fields start null until the row's views are looked up.
	 */
	CircleImageView avatar;// 圆形缩略图
	TextView title;// 标题
	RelativeLayout layout;// 外部容器
}
