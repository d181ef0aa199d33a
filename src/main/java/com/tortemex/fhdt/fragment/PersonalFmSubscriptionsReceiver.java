/*
 * On a subscriptions broadcast, starts a subscriptions load, updates the subscription data and
 * redraws the personal page, only while the fragment is attached.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmSubscriptionsReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmSubscriptionsReceiver(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (fragment.isAdded()) {
			fragment.loadSubscriptions();
			fragment.updateSubscriptions();

			fragment.notifyDataChanged();
		}
	}

}
