/*
 * On a failed pay request, closes the loading dialog if it is showing and shows the request-error
 * toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class PayErrorListener implements Response.ErrorListener {
    final PayHolder outer;
    PayErrorListener(PayHolder paramPayHolder){
        this.outer=paramPayHolder;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // The activity is reached through the PayHolder's activity field.
        if (outer.activity.loadingDialog != null && outer.activity.loadingDialog.isShowing()) {
            outer.activity.loadingDialog.dismiss();
        }
        outer.activity.showToast(outer.activity.getString(R.string.request_exception));
    }

}
