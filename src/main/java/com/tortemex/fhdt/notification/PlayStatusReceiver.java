/*
 * Refreshes the playback notification's play and pause buttons whenever the "update_playing"
 * broadcast registered in PlayNotificationHelper.init arrives.
 */
package com.tortemex.fhdt.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.util.Logger;

class PlayStatusReceiver extends BroadcastReceiver {
	final PlayNotificationHelper manager;
	
	PlayStatusReceiver(PlayNotificationHelper manager){
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(PlayNotificationHelper.TAG, "StatusReceiver");
		manager.updateButtonStatus();
	}

}
