package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * Network-failure side of an unfavourite request. It hides unfavProgress if it is showing and
 * always shows the system-exception toast. The item's favourite flag and count are left unchanged.
 */
class UnfavErrorListener implements Response.ErrorListener {

    final NewPlayerActivity activity;

    UnfavErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.activity.unfavProgress != null && this.activity.unfavProgress.isShowing()) {
            this.activity.unfavProgress.dismiss();
        }
        this.activity.showToast(this.activity.getString(R.string.system_exception));
    }
}
