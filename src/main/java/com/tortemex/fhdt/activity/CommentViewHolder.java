/*
 * Holds one comment row's views, the avatar, texts, reply button and reply container, so they are
 * looked up once per row.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.CircleImageView;

class CommentViewHolder {

	CircleImageView avatar;
	TextView fromView;
	TextView nameView;
	TextView contentView;
	TextView timeView;
	View replyButton;
	LinearLayout replyContainer;

	final NewPlayerActivity activity;

	CommentViewHolder(NewPlayerActivity activity) {
		this.activity = activity;
	}
}
