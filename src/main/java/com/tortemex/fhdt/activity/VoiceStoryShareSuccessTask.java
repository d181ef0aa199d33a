/*
 * Runnable that shows the share-success toast through ToastUtil with the application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class VoiceStoryShareSuccessTask implements Runnable {

	final VoiceStoryActivity activity;

	VoiceStoryShareSuccessTask(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.getApplicationContext(), "分享成功");
	}
}
