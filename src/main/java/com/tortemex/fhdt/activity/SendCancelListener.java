/*
 * A dialog cancel handler that drops the pending comment and tells the user the task was
 * cancelled.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

/**
 * 关闭“正在发送评论”：不再等待发送结果
 */
class SendCancelListener implements DialogInterface.OnCancelListener {

	final NewPlayerActivity activity;

	SendCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		this.activity.pendingComment = null;
		this.activity.showToast(this.activity.getString(R.string.task_cancelled));
	}
}
