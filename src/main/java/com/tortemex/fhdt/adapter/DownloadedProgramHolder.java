/*
 * Holds the child views of one downloaded-program row, so they are looked up only once per
 * inflated view.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DownloadedProgramHolder {
	CheckBox checkBox; // 编辑时的选择框
	ImageView logo; // 节目图标
	View readView; // 有新下载的标记
	TextView nameText; // 节目名
	TextView totalText; // 已下载个数与大小
}
