/*
 * Volley error callback that shows the activity's no-network string for every failure, whatever
 * the kind of error.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class UnsubscribeErrorListener implements ErrorListener {

	final AddSubscribeActivity activity;

	UnsubscribeErrorListener(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(R.string.remind_no_net));
	}

}
