/*
 * Handles a failed request for a program's audio list: it shows a network error, then ends the
 * loading state for the given action.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * 节目音频列表请求失败
 */
class ProgramDetailErrorListener implements Response.ErrorListener {
	final ProgramDetailActivity activity;
	final String action;

	ProgramDetailErrorListener(ProgramDetailActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.isPageClosed()) {
			return;
		}
		// Only a "getMore" failure steps page back by one; any other action leaves page as it is.
		if (action.equals("getMore")) {
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.network_error));
		activity.finishLoad(action);
	}
}
