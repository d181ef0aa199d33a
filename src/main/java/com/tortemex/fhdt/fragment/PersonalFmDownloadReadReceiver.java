/*
 * Reacts to the "update_download_read" broadcast: it recomputes the downloads badge and the
 * subscription list and badge on PersonalFMFragment's menuData, then redraws the list, and does
 * nothing while the fragment is not added.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.db.LocalDataStore;

class PersonalFmDownloadReadReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmDownloadReadReceiver(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (fragment.isAdded()) {
			if (LocalDataStore.getInstance().getMaxPersonalRead() > 0) {
				fragment.menuData.hasNewDownloads = true;
			} else {
				fragment.menuData.hasNewDownloads = false;
			}

			fragment.updateSubscriptions();

			fragment.notifyDataChanged();
		}
	}

}
