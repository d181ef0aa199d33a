/*
 * Handles a failed buy-record request: if the page is still open, it closes the loading dialog and
 * shows a request-exception toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class BuyRecordErrorListener implements Response.ErrorListener {

	final BuyRecordActivity activity;

	BuyRecordErrorListener(BuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.isPageClosed()) {
			return;
		}
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.request_exception));
	}
}
