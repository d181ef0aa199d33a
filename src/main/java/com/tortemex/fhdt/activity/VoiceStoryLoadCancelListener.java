/*
 * When its dialog is cancelled and a list request exists, cancels that request, shows the
 * request-cancelled message and finishes the activity; with no request, cancelling does nothing
 * more.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class VoiceStoryLoadCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryLoadCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.audioListRequest != null) {
			activity.audioListRequest.cancel();
			activity.showToast(activity.getString(R.string.request_canceled));
			activity.finish();
		}
	}

}
