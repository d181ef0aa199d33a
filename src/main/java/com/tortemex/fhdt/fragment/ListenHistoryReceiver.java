/*
 * Reloads the fragment's listen history whenever a broadcast it is registered for arrives,
 * whatever the intent's action or extras.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: ListenHistoryReceiver
 *
 */
class ListenHistoryReceiver extends BroadcastReceiver {

	final ListenHistoryFragment fragment;

	ListenHistoryReceiver(ListenHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadHistory();

	}

}
