/*
 * Handles a tap on the start-screen ad by opening its title and link in a new screen and then
 * closing the start screen.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.ad.Model.AdModel;
import com.tortemex.fhdt.util.ActivityLauncher;

/**
 * 广告点击监听
 */
class AdClickListener implements View.OnClickListener{

	final StartActivity activity;
	final com.tortemex.fhdt.ad.Model.AdModel ad;
	AdClickListener(StartActivity activity, com.tortemex.fhdt.ad.Model.AdModel ad) {
		this.activity = activity;
		this.ad = ad;
	}
	@Override
	public void onClick(View v) {
		// Drops the delayed message 1 so the normal start flow does not also run after this screen
		// finishes.
		activity.handler.removeCallbacksAndMessages(null);
		ActivityLauncher.openEmailAuth(activity, ad.getTitle(), ad.getLink().getUrl(), true);
		activity.finish();
	}
}
