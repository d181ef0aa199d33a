/*
 * Error listener for recording a comment to the user's account. Its body is empty, so a failure
 * leaves the player screen unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 记入帐号失败不影响已发表的评论
 */
class CommentSubmitErrorListener implements Response.ErrorListener {

	final NewPlayerActivity activity;

	CommentSubmitErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
