/*
 * Dismiss listener for DialogActivity's network alert; it resets the shared
 * BaseActivity.networkAlertState and closes the dialog page.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

/**
 * 网络提示关闭：允许再次提示，关闭提示页
 */
class NetworkAlertDismissListener implements DialogInterface.OnDismissListener {
	final DialogActivity activity;

	NetworkAlertDismissListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		BaseActivity.networkAlertState = 0;
		activity.finish();
	}
}
