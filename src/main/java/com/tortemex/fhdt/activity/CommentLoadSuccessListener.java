/*
 * Appends one page of comments to NewPlayerActivity and switches it to the comments tab, ignoring
 * responses for an audio that is no longer current.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

/**
 * 评论列表（一页）：仍是当前音频的评论时加入列表并切到评论页
 */
class CommentLoadSuccessListener implements Response.Listener<String> {

	final NewPlayerActivity activity;
	final String url;

	CommentLoadSuccessListener(NewPlayerActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		// The progress dialog closes before the staleness check, so it is not left up when a
		// response is dropped.
		if (this.activity.commentProgress != null && this.activity.commentProgress.isShowing()) {
			this.activity.commentProgress.dismiss();
		}
		PlayableAudio current = this.activity.currentItem();
		// url is the comment url the request was made for; a mismatch means the player has moved
		// to another audio since.
		if (this.activity.isPageClosed() || !(current instanceof AudioItem)
				|| !this.url.equals(((AudioItem) current).getCommentUrl())) {
			return;
		}
		List<Comment> comments = ResponseParser.getInstance().parseComments(response);
		if (comments != null) {
			// Comments are added to commentItems rather than replacing them, so successive pages
			// accumulate.
			this.activity.commentItems.addAll(comments);
		}
		this.activity.commentCount = ResponseParser.getInstance().parseCommentCount(response);
		this.activity.currentTab = NewPlayerActivity.TAB_COMMENTS;
		this.activity.refreshCommentList();
	}
}
