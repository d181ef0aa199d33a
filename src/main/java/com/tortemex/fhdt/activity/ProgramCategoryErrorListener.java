/*
 * When the category request fails, the program list screen only shows the generic request-error
 * toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class ProgramCategoryErrorListener implements Response.ErrorListener{
    final ProgramListActivity activity;
    ProgramCategoryErrorListener(ProgramListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(activity.getString(R.string.request_exception));
    }
    
}
