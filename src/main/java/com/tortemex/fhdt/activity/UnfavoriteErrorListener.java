/*
 * On a failed unfavorite request, closes the unfavorite progress dialog if it is showing and shows
 * the request-error toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class UnfavoriteErrorListener implements Response.ErrorListener {
    final ProgramDetailActivity activity;

    UnfavoriteErrorListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mirrors FavoriteErrorListener but uses its own dialog field.
        if (activity.unfavoriteDialog != null && activity.unfavoriteDialog.isShowing()) {
            activity.unfavoriteDialog.dismiss();
        }
        activity.showToast(activity.getString(R.string.request_exception));
    }

}
