/*
 * Volley error listener for the ranking detail load: any failure only shows the load-failed toast
 * on the activity, and the list is left as it is.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class RankDetailErrorListener implements Response.ErrorListener {
	
	final RankDetailActivity activity;
	
	RankDetailErrorListener(RankDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(R.string.load_failed));
	}
}
