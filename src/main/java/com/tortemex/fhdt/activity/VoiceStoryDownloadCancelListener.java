package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class VoiceStoryDownloadCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryDownloadCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.downloadRequest != null) {
			activity.downloadRequest.cancel();
			activity.showToast(activity.getString(R.string.request_canceled));
			activity.finish();
		}
	}

}
