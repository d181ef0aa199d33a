/*
 * Handles a failed search-screen network request by only writing a debug log entry. Nothing is
 * shown on screen.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.util.Logger;

class SearchErrorListener implements Response.ErrorListener {
	final SearchActivity activity;
	SearchErrorListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug(SearchActivity.TAG, "onErrorResponse");
	}
}
