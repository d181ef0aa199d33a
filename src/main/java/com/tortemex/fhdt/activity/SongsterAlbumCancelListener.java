package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

/**
 * Cancelling the album loading dialog cancels any pending albums request and confirms it with a
 * toast; unlike the ranking page, the activity stays open.
 */
class SongsterAlbumCancelListener implements DialogInterface.OnCancelListener {
	final MusicSongsterDetailActivity activity;
	SongsterAlbumCancelListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.albumsRequest != null) {
			activity.albumsRequest.cancel();
			activity.showToast(activity.getString(R.string.toast_cancel_loading));
		}
	}
}
