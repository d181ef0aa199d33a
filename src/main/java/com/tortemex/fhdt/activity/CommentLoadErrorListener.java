/*
 * Handles a failed comment load: it dismisses the comment progress dialog if it is showing and
 * shows a system-exception toast, without checking whether the page has closed.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * 评论加载失败
 */
class CommentLoadErrorListener implements Response.ErrorListener {

	final NewPlayerActivity activity;

	CommentLoadErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (this.activity.commentProgress != null && this.activity.commentProgress.isShowing()) {
			this.activity.commentProgress.dismiss();
		}
		this.activity.showToast(this.activity.getString(R.string.system_exception));
	}
}
