/*
 * Volley success callback for a share-related request. The response body is ignored.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

class ShareResponseListener implements Response.Listener<String> {
	final ShareContentActivity activity;
	ShareResponseListener(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {

	}
}
