package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class PersonalFmErrorListener implements Response.ErrorListener {

	final PersonalFMFragment fragment;

	PersonalFmErrorListener(PersonalFMFragment personalFMFragment) {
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
