/*
 * Network error listener for the subject list, active only while the fragment is attached. On a
 * "get" load it shows the content view instead of the loading view. In every case it zeroes
 * totalCount, steps page back for "getMore", shows a network error toast and calls finishLoading.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class SubjectErrorListener implements Response.ErrorListener {

    final SubjectFragment subjectFragment;

    SubjectErrorListener(SubjectFragment fragment) {
        this.subjectFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (subjectFragment.isAdded()) {
            if ("get".equals(subjectFragment.requestType)) {
                subjectFragment.loadingView.setVisibility(View.GONE);
                subjectFragment.contentView.setVisibility(View.VISIBLE);
            }
            subjectFragment.totalCount = 0;
            // Only "getMore" changes page, so a failed load-more at page 3 leaves page at 2, while
            // a failed first load keeps its page.
            if (subjectFragment.requestType.equals("getMore")) {
                subjectFragment.page--;
            }
            subjectFragment.showToast(
                    subjectFragment.getString(R.string.networkerror3));
            subjectFragment.finishLoading();
        }

    }

}
