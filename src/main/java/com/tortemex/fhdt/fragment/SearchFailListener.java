package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchFailListener implements Response.ErrorListener {

    final SearchFragment searchFragment;

    SearchFailListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (searchFragment.searchMode) {
            searchFragment.onSearchModeError();
        } else {
            searchFragment.onNormalError();
        }
    }

}
