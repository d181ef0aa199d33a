/*
 * When the related-content loading dialog is cancelled, cancels the activity's pending related
 * request and shows task_cancelled; with no request it does nothing.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

/**
 * 取消加载相关内容
 */
class RelatedCancelListener implements DialogInterface.OnCancelListener {

	final NewPlayerActivity activity;

	RelatedCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.activity.relatedRequest != null) {
			this.activity.relatedRequest.cancel();
			this.activity.showToast(this.activity.getString(R.string.task_cancelled));
		}
	}
}
