/*
 * Shows the load-failed toast when a cancel-favorite request fails; the program's favorite state
 * and the list stay unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class RemindCancelErrorListener implements Response.ErrorListener {
	final RankDetailHandler handler;

	RemindCancelErrorListener(RankDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.activity.showToast(handler.activity.getString(R.string.load_failed));
	}
}
