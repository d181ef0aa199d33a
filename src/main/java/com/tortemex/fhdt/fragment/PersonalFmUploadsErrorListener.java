/*
 * Handles a failed uploads request for the personal page: it shows a load-failure toast, sets the
 * newest status to 3 and redraws, only while the fragment is attached.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class PersonalFmUploadsErrorListener implements Response.ErrorListener {

	final PersonalFMFragment fragment;

	PersonalFmUploadsErrorListener(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			fragment.showToast(fragment.getString(R.string.failedLoadServerData));

			fragment.menuData.newestStatus = 3;

			fragment.notifyDataChanged();
		}
	}

}
