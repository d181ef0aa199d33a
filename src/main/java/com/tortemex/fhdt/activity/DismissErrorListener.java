/*
 * Error side of a request: it only hides the theme progress dialog if it is showing. The user gets
 * no message and no other state changes.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DismissErrorListener implements Response.ErrorListener {

    final NewPlayerActivity activity;

    DismissErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.activity.themeProgress != null && this.activity.themeProgress.isShowing()) {
            this.activity.themeProgress.dismiss();
        }
    }
}
