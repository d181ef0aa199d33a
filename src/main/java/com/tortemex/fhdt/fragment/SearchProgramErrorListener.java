/*
 * Network error listener for the program search that ignores the error details and calls the
 * fragment's onNormalError.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchProgramErrorListener implements Response.ErrorListener {

    final SearchFragment searchFragment;

    SearchProgramErrorListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        searchFragment.onNormalError();
    }

}
