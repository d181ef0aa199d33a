/*
 * Runs when the album loading dialog is cancelled: it cancels any pending album request and then
 * closes the screen.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class AlbumCancelListener implements DialogInterface.OnCancelListener {
	final MusicAlbumActivity activity;
	AlbumCancelListener(MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.albumRequest != null) {
			activity.albumRequest.cancel();
			// The toast appears only when a request existed to cancel; the screen closes in both
			// cases.
			activity.showToast(activity.getString(R.string.toast_cancel_loading));
		}
		activity.dismissAndFinish();
	}
}
