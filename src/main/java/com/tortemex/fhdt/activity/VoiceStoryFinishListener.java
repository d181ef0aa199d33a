/*
 * Click handler that simply calls finish on the voice story activity held in its field.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Closes the activity when clicked.
 */
class VoiceStoryFinishListener implements View.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryFinishListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
