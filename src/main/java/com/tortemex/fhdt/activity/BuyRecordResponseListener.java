/*
 * Handles the buy-record reply. If the page is still open, it closes the loading dialog; a code 0
 * reply shows the server's message. Otherwise the raw response is parsed into records and
 * displayed.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class BuyRecordResponseListener implements Response.Listener<String> {

	final BuyRecordActivity activity;

	BuyRecordResponseListener(BuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (activity.isPageClosed()) {
			return;
		}
		activity.loadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			// Code 0 means failure, with the message in data, so no records are shown.
			if (json.getInt("code") == 0) {
				activity.showToast(json.getString("data"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.showRecords(ResponseParser.getInstance().parseBuyRecords(response));
	}
}
