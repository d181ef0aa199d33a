package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

/**
 * Removes dialog 1 when its button is clicked and shows dialog 0 again.
 */
class VoiceStoryOkListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryOkListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same as cancelling dialog 1: discard it, then show dialog 0 again.
		activity.removeDialog(1);
		activity.showDialog(0);
	}
}
