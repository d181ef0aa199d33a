/*
 * Runnable that shows a toast saying sharing was cancelled, using the application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareCancelToast implements Runnable {
	final SubjectDetailActivity activity;
	ShareCancelToast(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
	}
}
