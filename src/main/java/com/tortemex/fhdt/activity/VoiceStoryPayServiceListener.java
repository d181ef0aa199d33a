/*
 * Button handler that opens the pay service screen, finishes the story activity and removes
 * managed dialog 1. removeDialog still runs after finish, because finish only requests that the
 * activity end.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VoiceStoryPayServiceListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryPayServiceListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, PayServiceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
		activity.finish();
		activity.removeDialog(1);
	}
}
