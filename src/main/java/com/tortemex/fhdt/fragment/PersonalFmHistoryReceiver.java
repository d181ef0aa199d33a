/*
 * On a history broadcast, reloads the personal page's data and redraws it, and skips the work when
 * the fragment is not attached.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmHistoryReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmHistoryReceiver(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (fragment.isAdded()) {
			fragment.refreshData();

			fragment.notifyDataChanged();
		}
	}

}
