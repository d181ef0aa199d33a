/*
 * Refreshes the personal page when a download broadcast arrives: it recomputes the
 * new-subscription flag from the local unread count, reloads the download data and then redraws.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.db.LocalDataStore;

class PersonalFmDownloadReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmDownloadReceiver(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Broadcasts can still arrive after the fragment is detached; skipping them then avoids
		// touching its views.
		if (fragment.isAdded()) {
			// Any unread count above zero, e.g. 1, sets the flag, and zero clears it.
			if (LocalDataStore.getInstance().getUnreadProgramCount() > 0) {
				fragment.menuData.hasNewSubscribed = true;
			} else {
				fragment.menuData.hasNewSubscribed = false;
			}

			fragment.updateDownloads();

			fragment.notifyDataChanged();
		}
	}

}
