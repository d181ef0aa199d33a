/*
 * Back-button click handler that hands control to DownloadedActivity.closeActivity.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class ActionBarBackListener implements View.OnClickListener {
	final DownloadedActivity activity;

	ActionBarBackListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
