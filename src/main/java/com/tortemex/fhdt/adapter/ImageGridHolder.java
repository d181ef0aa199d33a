/*
 * Caches the four image views of one four-image row, keeping the owning HomeAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;

class ImageGridHolder {
	final HomeAdapter owner;
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;

	ImageGridHolder(HomeAdapter homeAdapter) {
		owner = homeAdapter;
	}
}
