package com.tortemex.fhdt.fragment;

import com.android.volley.Response;

class SearchSuccessListener implements Response.Listener<String> {

    final SearchFragment searchFragment;

    SearchSuccessListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        searchFragment.onNormalResponse(response);
    }

}
