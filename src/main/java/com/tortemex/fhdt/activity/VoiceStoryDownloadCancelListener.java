package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class VoiceStoryDownloadCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryDownloadCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.downloadRequest != null) {
			activity.downloadRequest.cancel();
			activity.showToast(activity.getString(2131165426));
			activity.finish();
		}
	}

}
