/*
 * Handles a failed favorite request: closes the favorite progress dialog if it is showing and
 * shows the generic request-error toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class FavoriteErrorListener implements Response.ErrorListener {
    final ProgramDetailActivity activity;

    FavoriteErrorListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog may be null or already closed, so it is dismissed only while showing.
        if (activity.favoriteDialog != null && activity.favoriteDialog.isShowing()) {
            activity.favoriteDialog.dismiss();
        }
        activity.showToast(activity.getString(R.string.request_exception));
    }
}
