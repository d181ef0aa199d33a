/*
 * Refreshes NewMainFragment's views on any broadcast it is registered for, but only while the
 * fragment is attached to its activity.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: NewMainReceiver
 *
 */
class NewMainReceiver extends BroadcastReceiver {
	final NewMainFragment fragment;

	NewMainReceiver(NewMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			fragment.refreshViews();
		}
	}
}
