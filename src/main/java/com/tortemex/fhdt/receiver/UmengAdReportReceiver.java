/*
 * Forwards the event id carried in the KEY_UMENG_AD extra to Umeng analytics as a custom event.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

/**
 * 广告服务（AdService）的友盟事件：请求广告、上报成功
 */
public class UmengAdReportReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MobclickAgent.onEvent(context, intent.getStringExtra("KEY_UMENG_AD"));
	}
}
