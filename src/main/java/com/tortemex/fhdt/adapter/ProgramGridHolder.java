/*
 * Holds one grid cell's views, found once and stored as the cell's tag, plus the owning
 * ProgramGridAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProgramGridHolder {
	ImageView thumb;
	ImageView favIcon;
	TextView title;
	TextView subtitle;
	TextView favCount; // 订阅数
	final ProgramGridAdapter adapter;

	ProgramGridHolder(ProgramGridAdapter adapter) {
		this.adapter = adapter;
	}
}
