/*
 * Click handler that passes the activity's current program to downloadProgram, reading the field
 * at click time.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * 专辑下载。
 */
class VoiceStoryDownloadClickListener implements View.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryDownloadClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadProgram(activity.program);
	}

}
