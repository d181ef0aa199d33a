/*
 * When the song list loading dialog is cancelled, cancels the pending song request and shows a
 * toast if that request exists; the activity stays open.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SongsterSongCancelListener implements DialogInterface.OnCancelListener {
	final MusicSongsterDetailActivity activity;
	SongsterSongCancelListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.songsRequest != null) {
			activity.songsRequest.cancel();
			activity.showToast(activity.getString(R.string.toast_cancel_loading));
		}
	}
}
