/*
 * Reacts to the system's audio-becoming-noisy broadcast by starting PlayerService with play_status
 * set to pause.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 耳机硬拔（音频将从外放输出）时暂停播放
 */
public class NoisyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
			Intent serviceIntent = new Intent(context, PlayerService.class);
			serviceIntent.putExtra("play_status", "pause");
			context.startService(serviceIntent);
		}
	}
}
