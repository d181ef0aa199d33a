/*
 * A back-button click handler that hands off to the activity's dismissAndFinish.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class SongsterBackListener implements View.OnClickListener {
	final MusicSongsterDetailActivity activity;
	SongsterBackListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissAndFinish();
	}
}
