/*
 * Refreshes the subject detail list on any broadcast it receives. It skips the refresh while the
 * adapter has not been created yet.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NullSafeAdapterRefreshReceiver extends BroadcastReceiver {
	final SubjectDetailActivity activity;
	NullSafeAdapterRefreshReceiver(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.audioAdapter != null) {
			activity.audioAdapter.notifyDataSetChanged();
		}
	}
}
