/*
 * Error side of the version check started by CheckVersionClickListener. It dismisses the progress
 * dialog if it is showing and shows a toast saying updates cannot be detected. It reaches the
 * fragment through the click listener's configureFragment field.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;

class VersionErrorListener implements Response.ErrorListener {
    final CheckVersionClickListener checkVersionListener;

    VersionErrorListener(CheckVersionClickListener aCheckVersionClickListener) {
        checkVersionListener = aCheckVersionClickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (checkVersionListener.configureFragment.progressDialog != null && checkVersionListener.configureFragment.progressDialog.isShowing()) {
            checkVersionListener.configureFragment.progressDialog.dismiss();
        }
        checkVersionListener.configureFragment.showToast(FMApplication.getInstance().getString(R.string.msg_status_cannot_detect_updates));
    }
}
