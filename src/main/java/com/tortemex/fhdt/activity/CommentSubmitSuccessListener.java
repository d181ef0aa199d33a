/*
 * Success listener for recording a comment to the user's account. Its body is empty, so the reply
 * is ignored.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

/**
 * 登录用户的评论已记入其帐号（commentPro），结果无需处理
 */
class CommentSubmitSuccessListener implements Response.Listener<String> {

	final NewPlayerActivity activity;

	CommentSubmitSuccessListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
	}
}
