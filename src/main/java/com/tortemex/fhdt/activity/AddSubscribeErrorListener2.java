package com.tortemex.fhdt.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class AddSubscribeErrorListener2 implements ErrorListener {

	final AddSubscribeActivity activity;

	AddSubscribeErrorListener2(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(2131165224));
	}

}
