/*
 * On dialog cancel, cancels the pending purchase request if one was made and shows the
 * request-cancelled message; unlike the load cancel listener, it keeps the activity open.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class VoiceStoryPayCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryPayCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.payRequest != null) {
			activity.payRequest.cancel();
			activity.showToast(activity.getString(R.string.request_canceled));
		}
	}

}
