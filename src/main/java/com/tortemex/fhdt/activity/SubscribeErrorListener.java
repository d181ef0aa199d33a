/*
 * Volley error callback that shows AddSubscribeActivity's request_error string for every failure,
 * without examining the VolleyError.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * 点击订阅后的错误
 */
class SubscribeErrorListener implements Response.ErrorListener {

    final AddSubscribeActivity activity;

    SubscribeErrorListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showMessage(activity.getString(R.string.request_error));
    }
}
