/*
 * Button handler that removes managed dialog 0 from the activity, so a later showDialog(0) builds
 * it afresh through onCreateDialog instead of reusing the old one.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

/**
 * Removes dialog 0 when its button is clicked.
 */
class VoiceStoryDialogOkListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryDialogOkListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(0);
	}
}
