/*
 * Parses the subject list response while the fragment is attached. An empty body and a code of 0
 * are failures: they show a toast and step page back for "getMore". Any other code fills subjects
 * from data.list and sets totalCount. finishLoading runs at the end on every path inside the
 * isAdded check.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class SubjectResponseListener implements Response.Listener<String> {

    final SubjectFragment subjectFragment;

    SubjectResponseListener(SubjectFragment fragment) {
        this.subjectFragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("devtag", "response = " + response);
        // isAdded guards every view and getString call below, because the response can arrive
        // after the fragment has been detached.
        if (subjectFragment.isAdded()) {
            if ("get".equals(subjectFragment.requestType)) {
                subjectFragment.loadingView.setVisibility(View.GONE);
                subjectFragment.contentView.setVisibility(View.VISIBLE);
            }

            // totalCount is zeroed before parsing, so every failure path leaves it at 0, and only
            // a present data object sets it again.
            subjectFragment.totalCount = 0;
            if (TextUtils.isEmpty(response)) {
                if (subjectFragment.requestType.equals("getMore")) {
                    subjectFragment.page--;
                }
                subjectFragment.showToast(
                        subjectFragment.getString(R.string.networkerror3));
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // Code 0 is handled as a failure, and data is then read as a plain string for
                    // the toast rather than as an object.
                    if (code == 0) {
                        if (subjectFragment.requestType.equals("getMore")) {
                            subjectFragment.page--;
                        }
                        subjectFragment.showToast(
                                object.getString("data"));
                    } else {
                        JSONObject dataObject = object.optJSONObject("data");
                        if (dataObject != null) {
                            subjectFragment.totalCount = dataObject.optInt("totalCount");
                            // Only "getMore" appends. Any other request type clears subjects
                            // first, so a reload returning 5 results replaces 20 old ones with
                            // those 5.
                            if (!subjectFragment.requestType.equals("getMore")) {
                                subjectFragment.subjects.clear();
                            }
                            subjectFragment.subjects.addAll(ResponseParser.getInstance()
                                    .parseSubjects(dataObject.optJSONArray("list")));
                        }
                    }
                } catch (JSONException e) {
                    // A body that fails to parse also steps page back for "getMore", but shows no
                    // toast.
                    if (subjectFragment.requestType.equals("getMore")) {
                        subjectFragment.page--;
                    }
                    e.printStackTrace();
                }
            }
            subjectFragment.finishLoading();
        }
    }

}
