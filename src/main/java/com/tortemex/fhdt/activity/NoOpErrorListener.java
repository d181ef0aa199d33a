/*
 * Error listener that ignores every failure. It keeps a reference to the activity but never uses
 * it.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {
    
    final NewPlayerActivity activity;

    NoOpErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing happens when error.
    }
}
