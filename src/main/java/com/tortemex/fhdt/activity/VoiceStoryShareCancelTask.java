/*
 * Runnable that shows the share-cancelled toast through ToastUtil, using the application context
 * instead of the activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class VoiceStoryShareCancelTask implements Runnable {

	final VoiceStoryActivity activity;

	VoiceStoryShareCancelTask(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
	}
}
