/*
 * Parses the item reply requested for a push: a code of 0 is only logged, and any other code has
 * its "data" object parsed into the helper's audioItem. Any exception, such as bad JSON or a
 * missing field, is swallowed and leaves audioItem unchanged.
 */
package com.tortemex.fhdt.notification;

import com.android.volley.Response;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class PushResponseListener implements Response.Listener<String> {
	final PushNotificationHelper owner;
	
	PushResponseListener(PushNotificationHelper owner){
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		Logger.debug(PushNotificationHelper.TAG, "onResponse, response = " + response);
		try {
			JSONObject jObject = new JSONObject(response);
			int code = jObject.getInt("code");
			if (code == 0) {
				Logger.debug(PushNotificationHelper.TAG, "code = 0");
			} else {
				Logger.debug(PushNotificationHelper.TAG, "code = 1");
				JSONObject data = jObject.getJSONObject("data");
				owner.audioItem = ResponseParser.getInstance().parseAudio(data);
			}
		} catch (Exception e) {
		}

	}

}
