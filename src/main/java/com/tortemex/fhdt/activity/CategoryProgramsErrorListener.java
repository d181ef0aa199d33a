/*
 * Volley error listener for the add-subscription screen: any failed request only shows the
 * load-failed toast through the activity, with no retry and no change to its state.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class CategoryProgramsErrorListener implements Response.ErrorListener {

	final AddSubscribeActivity activity;

	CategoryProgramsErrorListener(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		activity.showToast(activity.getString(R.string.load_failed));
	}
}
