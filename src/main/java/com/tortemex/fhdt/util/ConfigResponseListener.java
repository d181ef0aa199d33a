/*
 * Reads a JSON config reply and, only when code is 0, data.isOpen is 1 and data.times is positive,
 * sets the statistics interval to times × 1000 (30 gives 30000).
 */
package com.tortemex.fhdt.util;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

final class ConfigResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("code") == 0) {
					JSONObject data = json.getJSONObject("data");
					if (data.getInt("isOpen") == 1) {
						int statisticsTime = data.getInt("times");
						if (statisticsTime > 0) {
							FMApplication.getInstance().setStatisticsInterval(statisticsTime * 1000);
						}
					}
				}
			} catch (Exception e) {
				// Malformed JSON or missing keys just print a trace, leaving the interval
				// unchanged.
				e.printStackTrace();
			}
		}
	}

}
