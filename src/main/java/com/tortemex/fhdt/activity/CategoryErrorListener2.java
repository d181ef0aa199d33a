package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class CategoryErrorListener2 implements Response.ErrorListener {

    final AddSubscribeActivity activity;

    CategoryErrorListener2(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showMessage(activity.getString(R.string.request_error));
    }
}
