/*
 * Redraws the subject audio list when a broadcast arrives. Unlike NullSafeAdapterRefreshReceiver,
 * it expects the adapter to already exist.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SubjectPlayChangeReceiver extends BroadcastReceiver {
	final SubjectDetailActivity activity;
	SubjectPlayChangeReceiver(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.audioAdapter.notifyDataSetChanged();
	}
}
