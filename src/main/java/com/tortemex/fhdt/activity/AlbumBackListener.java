/*
 * Back-button click handler that closes MusicAlbumActivity through dismissAndFinish.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class AlbumBackListener implements View.OnClickListener {
	final MusicAlbumActivity activity;
	AlbumBackListener(MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissAndFinish();
	}
}
