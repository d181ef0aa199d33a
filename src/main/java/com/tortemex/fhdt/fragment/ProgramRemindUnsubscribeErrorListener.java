/*
 * Handles a failed unsubscribe request: it closes the progress dialog opened by the handler and,
 * if the fragment is still attached, shows a load-failure toast.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class ProgramRemindUnsubscribeErrorListener implements Response.ErrorListener {

	final ProgramRemindHandler handler;

	ProgramRemindUnsubscribeErrorListener(ProgramRemindHandler programRemindHandler) {
		handler = programRemindHandler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed before the attach check, so it does not remain after the request
		// ends.
		if (handler.fragment.progressDialog != null && handler.fragment.progressDialog.isShowing()) {
			handler.fragment.progressDialog.dismiss();
		}
		if (handler.fragment.isAdded()) {
			handler.fragment.showToast(handler.fragment.getString(R.string.failedLoadServerData));
		}
	}

}
