/*
 * Starts PlayerService from the given activity so the player service is running before playback.
 */
package com.tortemex.fhdt.player;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 播放前的准备：先启动播放服务
 */
public class PlayerUtils {

	public static void prepare(Activity activity) {
		activity.startService(new Intent(activity, PlayerService.class));
	}
}
