/*
 * Waits for the start-screen ad animation to finish, then shows the ad, records an analytics event
 * and schedules the screen's next step after the ad's own display time.
 */
package com.tortemex.fhdt.activity;

import android.view.animation.Animation;

import com.tortemex.fhdt.ad.Model.AdModel;
import com.umeng.analytics.MobclickAgent;

class AdAnimationListener implements Animation.AnimationListener {
	final StartActivity activity;
	final com.tortemex.fhdt.ad.Model.AdModel ad;
	AdAnimationListener(StartActivity activity, com.tortemex.fhdt.ad.Model.AdModel ad) {
		this.activity = activity;
		this.ad = ad;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ad.show();
		// 友盟：广告展示
		MobclickAgent.onEvent(activity.getApplicationContext(), "Ad_report");

		// Clears pending start-screen messages so that only the delayed message 1 below stays
		// queued; StartHandler treats message 1 as the network check and the jump to the main
		// page.
		activity.handler.removeCallbacksAndMessages(null);
		activity.handler.sendEmptyMessageDelayed(1, ad.getShowTimeMillis());
	}
}
