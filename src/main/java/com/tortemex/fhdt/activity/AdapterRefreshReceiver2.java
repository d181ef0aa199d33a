package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdapterRefreshReceiver2 extends BroadcastReceiver {
	final SubjectDetailActivity activity;
	AdapterRefreshReceiver2(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.audioAdapter.notifyDataSetChanged();
	}
}
