/*
 * Handles a failed subject list request. It dismisses the first-load dialog, undoes the page
 * increment of a load-more request, then reports a network error and hides loading.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class SubjectErrorListener implements Response.ErrorListener {
	final SubjectDetailActivity activity;
	SubjectErrorListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if ("get".equals(activity.requestType)
				&& activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (activity.requestType.equals("getMore")) {
			// Taking back the increment makes the next load more ask for the same page again.
			activity.page--;
		}
		activity.showMessage(activity.getString(R.string.network_error));
		activity.hideLoading();
	}
}
