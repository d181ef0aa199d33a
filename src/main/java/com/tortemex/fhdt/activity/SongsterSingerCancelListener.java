/*
 * When the singer loading dialog is cancelled, cancels the pending singer request if there is one
 * and shows a cancel toast, then closes the activity.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SongsterSingerCancelListener implements DialogInterface.OnCancelListener {
	final MusicSongsterDetailActivity activity;
	SongsterSingerCancelListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.singerRequest != null) {
			activity.singerRequest.cancel();
			activity.showToast(activity.getString(R.string.toast_cancel_loading));
		}
		// This runs even when no request is pending, so cancelling the dialog always leaves the
		// page.
		activity.dismissAndFinish();
	}
}
