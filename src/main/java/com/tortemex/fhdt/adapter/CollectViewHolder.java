/*
 * Caches the views of one collect or history row; it is kept as the row's tag and reused when the
 * row is recycled.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CollectViewHolder {
	CheckBox checkBox; // 编辑时的选择框
	ImageView thumbImg; // 图片
	TextView titleText; // 音频名或歌名
	TextView subtitleText; // 节目名或歌手
	TextView countText; // 收藏数
}
