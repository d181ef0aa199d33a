/*
 * Volley error listener for the ranking detail screen that shows the load-failed toast, reading
 * the text from the application instance rather than from the activity.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;

class RankDetailFallbackErrorListener implements Response.ErrorListener {
	
	final RankDetailActivity activity;
	
	RankDetailFallbackErrorListener(RankDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(FMApplication.getInstance().getString(R.string.load_failed));
	}
}
