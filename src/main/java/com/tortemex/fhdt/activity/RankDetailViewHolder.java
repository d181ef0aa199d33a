/*
 * Holds one item row's views so getView can rebind a recycled row without calling findViewById
 * again.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

/** 排行榜详情列表的缓存 */
class RankDetailViewHolder {
	ImageView cover;
	ImageView favButton;
	TextView rankNumber;
	TextView name;
	TextView subscribeCount;

	final RankDetailActivity activity;

	RankDetailViewHolder(RankDetailActivity activity) {
		this.activity = activity;
	}
}
