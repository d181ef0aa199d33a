/*
 * Broadcast receiver that rereads NewFavActivity's favorites while the page is open.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收藏变化时重新读取
 */
class FavChangedReceiver extends BroadcastReceiver {
	final NewFavActivity activity;

	FavChangedReceiver(NewFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.isPageClosed()) {
			activity.loadFavorites();
		}
	}
}
