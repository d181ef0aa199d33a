/*
 * Handles the buy button of the purchase dialog: it shows loading, sends the purchase request for
 * the current program, then discards the cached dialog.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.ApiRequests;

/**
 * 节目详情购买提示框的“购买”按钮：提交订单，成功后进入支付页面。
 */
class PayHolder implements DialogInterface.OnClickListener {

	final ProgramDetailActivity activity;

	PayHolder(ProgramDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		// The tag is the simple class name, the same string as ProgramDetailActivity.TAG, so the
		// activity's onDestroy cancels this request too.
		ApiRequests.requestPurchase(0, 1, activity.program.getProgramId(), activity.program.getProgramName(),
				activity.program.getChargeActualFee(), 1, new PayResultListener(this), new PayErrorListener(this),
				ProgramDetailActivity.class.getSimpleName());
		// Removing managed dialog 0 makes the next showDialog(0) rebuild it with the current
		// program name and fee.
		activity.removeDialog(0);
	}
}
