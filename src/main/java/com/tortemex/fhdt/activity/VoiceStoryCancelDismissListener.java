/*
 * When the dialog is cancelled, removes managed dialog 0 from the activity, so the next
 * showDialog(0) builds it again through onCreateDialog instead of reusing the cached one.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

/**
 * Removes dialog 0 when it is cancelled.
 */
class VoiceStoryCancelDismissListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryCancelDismissListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(0);
	}
}
