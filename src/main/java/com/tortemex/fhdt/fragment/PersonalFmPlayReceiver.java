/*
 * On a play broadcast, reloads the listening history on the personal page and redraws it, but only
 * while the fragment is attached.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmPlayReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmPlayReceiver(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (fragment.isAdded()) {
			fragment.updateListenHistory();

			fragment.notifyDataChanged();
		}
	}

}
