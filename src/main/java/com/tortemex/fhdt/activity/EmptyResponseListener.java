/*
 * Volley string listener whose onResponse does nothing with the response it receives.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

class EmptyResponseListener implements Response.Listener<String> {

	final BaseActivity activity;

	EmptyResponseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {

	}
}
