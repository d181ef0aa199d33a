/*
 * Shows a share-cancelled toast through ToastUtil, using the application context rather than the
 * activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareCancelRunnable implements Runnable {

	final NewPlayerActivity activity;

	ShareCancelRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
	}
}
