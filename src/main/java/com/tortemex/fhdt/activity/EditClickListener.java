/*
 * Click listener that switches DownloadedActivity into edit mode; this class only ever turns it
 * on.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * 进入编辑
 */
class EditClickListener implements View.OnClickListener {
	final DownloadedActivity activity;

	EditClickListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(true);
	}
}
