/*
 * Error side of the scene request, behaving just like the related-programs error: it closes
 * relatedProgress, returns to the comments tab and shows the system-exception toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class SceneErrorListener implements Response.ErrorListener {
    
    final NewPlayerActivity activity;

    SceneErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.activity.relatedProgress != null && this.activity.relatedProgress.isShowing()) {
            this.activity.relatedProgress.dismiss();
        }
        this.activity.tabGroup.check(R.id.tab_comment);
        this.activity.showToast(this.activity.getString(R.string.system_exception));
    }
}
