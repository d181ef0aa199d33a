/*
 * On any broadcast it receives, shows the current ad model if AdHelper returns one and records an
 * Ad_report analytics event. Without a model it does nothing.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.ad.AdHelper;
import com.tortemex.fhdt.ad.Model.AdModel;
import com.umeng.analytics.MobclickAgent;

public class AdSavedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
		AdModel model = AdHelper.getCurrentAdModel(context);
		if (model != null) {
			model.show();
			MobclickAgent.onEvent(context, "Ad_report");
		}
    }
}
