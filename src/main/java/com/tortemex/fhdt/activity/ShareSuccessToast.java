/*
 * Runnable that shows a toast saying sharing succeeded, using the application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareSuccessToast implements Runnable {
	final SubjectDetailActivity activity;
	ShareSuccessToast(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.getApplicationContext(), "分享成功");
	}
}
