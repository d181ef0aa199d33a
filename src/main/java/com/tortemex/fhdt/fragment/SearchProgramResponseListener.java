/*
 * Network response listener that always passes the raw string to onNormalResponse, whatever the
 * fragment's searchMode flag is.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;

class SearchProgramResponseListener implements Response.Listener<String> {

    final SearchFragment searchFragment;

    SearchProgramResponseListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        searchFragment.onNormalResponse(response);
    }

}
