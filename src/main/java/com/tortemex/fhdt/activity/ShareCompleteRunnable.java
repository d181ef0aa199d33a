/*
 * Shows a share-succeeded toast through ToastUtil, using the application context rather than the
 * activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareCompleteRunnable implements Runnable {

	final NewPlayerActivity activity;

	ShareCompleteRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.getApplicationContext(), "分享成功");
	}
}
