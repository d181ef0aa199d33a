/*
 * Handles PostCommentTask messages for NewPlayerActivity: it shows and hides the send-progress
 * dialog and toasts the result.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortemex.fhdt.R;

/**
 * 发表评论（PostCommentTask）的进度与结果：0 开始发送，1 发送结束（"result" 为提示）；
 * 发表成功的评论待审核，先显示在评论列表顶部
 */
class CommentHandlerCallback implements Handler.Callback {

	final NewPlayerActivity activity;

	CommentHandlerCallback(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A closed page consumes the message without doing anything.
		if (this.activity.isPageClosed()) {
			return true;
		}
		switch (msg.what) {
			case 0:
				if (this.activity.sendProgress != null && !this.activity.sendProgress.isShowing()) {
					this.activity.sendProgress.show();
				}
				break;
			case 1:
				if (this.activity.sendProgress != null && this.activity.sendProgress.isShowing()) {
					this.activity.sendProgress.dismiss();
				}
				String result = msg.getData().getString("result");
				// An empty result is treated as a system error and nothing is added to the list.
				if (TextUtils.isEmpty(result)) {
					this.activity.showToast(this.activity.getString(R.string.system_exception));
					break;
				}
				this.activity.showToast(result);
				// Success is recognised only by the result text starting with "发表成功". The comment
				// is then added at the top of the list and to blockedComments, and pendingComment
				// is cleared so a repeated message cannot add it twice.
				if (result.startsWith("发表成功") && this.activity.pendingComment != null) {
					this.activity.commentItems.add(0, this.activity.pendingComment);
					this.activity.blockedComments.add(this.activity.pendingComment);
					this.activity.pendingComment = null;
					if (this.activity.commentInput != null) {
						// The input box is cleared only on success, so a failed send keeps the
						// user's text.
						this.activity.commentInput.setText("");
					}
					if (this.activity.listAdapter != null) {
						this.activity.listAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
}
