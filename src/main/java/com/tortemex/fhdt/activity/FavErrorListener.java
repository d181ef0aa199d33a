/*
 * Network-failure side of a favourite request. It hides favProgress if it is showing and always
 * shows the generic system-exception toast. The item's favourite flag and count are left as they
 * were.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class FavErrorListener implements Response.ErrorListener {
    
    final NewPlayerActivity activity;

    FavErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.activity.favProgress != null && this.activity.favProgress.isShowing()) {
            this.activity.favProgress.dismiss();
        }
        this.activity.showToast(this.activity.getString(R.string.system_exception));
    }
}
