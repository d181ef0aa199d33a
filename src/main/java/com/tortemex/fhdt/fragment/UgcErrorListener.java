/*
 * Network error listener for the Ugc item list, following the same steps as SubjectErrorListener.
 * On a "get" load it shows the content view instead of the loading view. It then zeroes
 * totalCount, steps page back by one for "getMore", shows a network error toast and calls
 * finishLoading, all only while the fragment is attached.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class UgcErrorListener implements Response.ErrorListener {

    final UgcProgramDetailFragment ugcFragment;

    UgcErrorListener(UgcProgramDetailFragment fragment) {
        this.ugcFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (ugcFragment.isAdded()) {
            if (ugcFragment.requestType.equals("get")) {
                ugcFragment.loadingView.setVisibility(View.GONE);
                ugcFragment.contentView.setVisibility(View.VISIBLE);
            }

            ugcFragment.totalCount = 0;
            if (ugcFragment.requestType.equals("getMore")) {
                ugcFragment.page--;
            }
            ugcFragment.showToast(
                    ugcFragment.getString(R.string.networkerror3));
            ugcFragment.finishLoading();
        }
    }

}
