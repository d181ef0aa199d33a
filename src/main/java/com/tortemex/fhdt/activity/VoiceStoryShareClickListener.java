/*
 * Share button handler that passes the activity's current program, read at click time, to
 * shareProgram.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Listener bound to the share button.
 */
class VoiceStoryShareClickListener implements View.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryShareClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareProgram(activity.program);
	}
}
