/*
 * Volley error callback for a share-related request. It ignores the error, so nothing is shown.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareErrorListener implements Response.ErrorListener {
	final ShareContentActivity activity;
	ShareErrorListener(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
