/*
 * On a failed subscriptions request while the fragment is attached, sets menuData.subscribedStatus
 * to 3, shows a no-network toast and refreshes the list so it reflects that status.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * @ClassName: PersonalFmSubscriptionsErrorListener
 *
 */
class PersonalFmSubscriptionsErrorListener implements Response.ErrorListener {
	final PersonalFMFragment fragment;

	PersonalFmSubscriptionsErrorListener(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			fragment.menuData.subscribedStatus = 3;
			fragment.showToast(fragment.getString(R.string.remind_no_net));
			fragment.refreshList();
		}
	}
}
