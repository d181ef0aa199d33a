/*
 * Passes a login broadcast to the personal fragment's login handler, but only while the fragment
 * is attached to its activity.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmLoginReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmLoginReceiver(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (fragment.isAdded()) {
			fragment.onLoginChanged();
		}
	}

}
