/*
 * Caches the views of one checkable list row, including a checkbox and count, duration, status and
 * play texts, and keeps a reference to its owning AudioListAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CheckableRowHolder {
	CheckBox checkBox; // 复选框
	TextView nameText; // 名称文本
	TextView countText; // 集数文本
	TextView timeText; // 时间文本
	RelativeLayout layout; // 外部容器
	TextView durationText; // 时长
	TextView statusText; // 状态文本
	TextView playText; // 播放文本
	
	final AudioListAdapter adapter;
	
	CheckableRowHolder(AudioListAdapter adapter){
		this.adapter = adapter; 
	}  
}
