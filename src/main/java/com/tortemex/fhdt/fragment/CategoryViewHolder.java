/*
 * Caches the title and cover views of one inflated category row, so MusicCategoryAdapter can
 * refill a recycled row without looking its views up again.
 */
package com.tortemex.fhdt.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: CategoryViewHolder
 *
 */
class CategoryViewHolder {
	final MusicCategoryFragment fragment;

	CategoryViewHolder(MusicCategoryFragment fragment) {
		this.fragment = fragment;
	}

	TextView titleView;
	ImageView coverView;
}
