/*
 * Caches the views of one downloading row, so DownloadingAdapter can rebind a recycled row without
 * findViewById.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadingHolder {
	CheckBox checkBox; // 编辑时的选择框
	TextView nameText; // 音频名
	TextView programText; // 节目名
	ProgressBar progressBar; // 下载进度
	TextView stateText; // 已下载大小或状态
}
