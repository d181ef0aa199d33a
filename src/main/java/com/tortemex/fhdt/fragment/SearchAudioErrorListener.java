package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchAudioErrorListener implements Response.ErrorListener {

    final SearchFragment searchFragment;

    SearchAudioErrorListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    /**
     * The error is routed by the current mode. Both paths end in the same handling, which rolls
     * back a failed load-more page.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (searchFragment.searchMode) {
            searchFragment.onSearchModeError();
        } else {
            searchFragment.onNormalError();
        }
    }

}
