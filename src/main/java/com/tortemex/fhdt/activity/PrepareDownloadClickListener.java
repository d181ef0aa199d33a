/*
 * Forwards a click on the download button to the activity, which then downloads the audio items
 * that are currently selected.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * 下载已选的音频
 */
class PrepareDownloadClickListener implements View.OnClickListener {
	final PrepareDownloadActivity activity;

	PrepareDownloadClickListener(PrepareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadSelected();
	}
}
