package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

/**
 * Removes dialog 1 when it is cancelled and shows dialog 0 again.
 */
class VoiceStoryCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling dialog 1 falls back to dialog 0. Dialog 1 is discarded first so it is rebuilt
		// next time.
		activity.removeDialog(1);
		activity.showDialog(0);
	}
}
