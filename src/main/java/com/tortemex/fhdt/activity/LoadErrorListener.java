/*
 * Error side of a list load. When showError is true, it shows the system-exception toast, and in
 * load mode "1" it also closes playProgress. When showError is false, the failure is silent.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class LoadErrorListener implements Response.ErrorListener {

    final NewPlayerActivity activity;
    /**
     * False for background loads whose failure should not be shown to the user.
     */
    final boolean showError;

    LoadErrorListener(NewPlayerActivity activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // playProgress only applies to load mode "1", matching the dismissal in
        // ProgramListResponseListener.
        if ("1".equals(this.activity.loadMode)) {
            if (showError && this.activity.playProgress != null && this.activity.playProgress.isShowing()) {
                this.activity.playProgress.dismiss();
            }
        }
        if (showError) {
            activity.showToast(activity.getString(R.string.system_exception));
        }
    }
}
