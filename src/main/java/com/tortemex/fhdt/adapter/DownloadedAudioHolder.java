/*
 * Caches the views of one downloaded-audio row, so a recycled row can be rebound without finding
 * its views again.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class DownloadedAudioHolder {
	CheckBox checkBox; // 编辑时的选择框
	TextView nameText; // 音频名
	TextView programText; // 节目名
	TextView timeText; // 时长与大小
	View newView; // 未播放标记
}
