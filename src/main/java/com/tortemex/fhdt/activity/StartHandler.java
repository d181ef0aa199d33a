/*
 * Handles message 1, the start screen's scheduled next step. Without a network it shows dialog 1.
 * On network type 0 it shows dialog 0. Otherwise it goes straight to the main page with false.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.util.Logger;

class StartHandler extends Handler {
	final StartActivity activity;
	StartHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Logger.debug("StartActivity", "START");
				if (activity.isNetworkAvailable()) {
					if (activity.getNetworkType() == 0) {
						activity.showDialog(0);
					} else {
						activity.jumpToMainPage(false);
					}
				} else {
					activity.showDialog(1);
				}
				break;
			}
	}
}
