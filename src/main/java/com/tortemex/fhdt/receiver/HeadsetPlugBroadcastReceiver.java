/*
 * Pauses playback when headphones are unplugged, by starting PlayerService with play_status set to
 * headset_plug.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 耳机拔出时暂停播放
 */
public class HeadsetPlugBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// In the headset plug broadcast, state 0 means unplugged. Because the default is also 0, a
		// broadcast without the extra is treated as an unplug.
		if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction()) && intent.getIntExtra("state", 0) == 0) {
			Intent serviceIntent = new Intent(context, PlayerService.class);
			serviceIntent.putExtra("play_status", "headset_plug");
			context.startService(serviceIntent);
		}
	}
}
