/*
 * Handles a failed item request made for a push by logging it only, so the helper's audioItem
 * keeps its previous value.
 */
package com.tortemex.fhdt.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.util.Logger;

class PushErrorListener implements Response.ErrorListener {
	final PushNotificationHelper owner;
	
	PushErrorListener(PushNotificationHelper owner){
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug(PushNotificationHelper.TAG, "onErrorResponse");

	}

}
