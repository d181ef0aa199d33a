/*
 * Sends empty message code 12 to the detail adapter's handler when the download-all button row is
 * tapped.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

class DownloadAllClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;

	DownloadAllClickListener(ProgramDetailAdapter programDetailAdapter) {
		adapter = programDetailAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(12);
	}
}
