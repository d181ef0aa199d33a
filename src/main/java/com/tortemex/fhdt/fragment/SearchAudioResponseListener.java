/*
 * Network response listener that passes the raw response string to onSearchModeResponse or
 * onNormalResponse. The choice follows the fragment's searchMode flag as it stands when the
 * response arrives, not when the request was sent.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;

class SearchAudioResponseListener implements Response.Listener<String> {

    final SearchFragment searchFragment;

    SearchAudioResponseListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (searchFragment.searchMode) {
            searchFragment.onSearchModeResponse(response);
        } else {
            searchFragment.onNormalResponse(response);
        }
        
    }

}
