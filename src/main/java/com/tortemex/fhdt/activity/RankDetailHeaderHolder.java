/*
 * Caches the header row's image and text views so a recycled header can be rebound without looking
 * them up again.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RankDetailHeaderHolder {
	ImageView headerImage;
	TextView headerText;
	
	final RankDetailActivity activity;
	
	RankDetailHeaderHolder(RankDetailActivity activity) {
		this.activity = activity;
	}
}
