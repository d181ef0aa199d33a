/*
 * Reads the row position from the clicked view's Integer tag and asks the adapter to send the
 * download message.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

class MusicDownloadClickListener implements View.OnClickListener {
	final MusicListAdapter adapter;

	MusicDownloadClickListener(MusicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.sendDownload((Integer) v.getTag());
	}
}
