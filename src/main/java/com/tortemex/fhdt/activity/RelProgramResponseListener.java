/*
 * Fills the related-programs tab from a response. On success it replaces relatedPrograms in place,
 * marks the related tab as current and redraws the adapter. Every failure returns to the comments
 * tab: an empty response, code 0, an empty parsed list or a JSON error. Only the empty response
 * and code 0 show a toast; code 0 shows the server's "data" text.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RelProgramResponseListener implements Response.Listener<String> {

    final NewPlayerActivity activity;

    RelProgramResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (this.activity.relatedProgress != null && this.activity.relatedProgress.isShowing()) {
            this.activity.relatedProgress.dismiss();
        }
        if (TextUtils.isEmpty(response)) {
            this.activity.tabGroup.check(R.id.tab_comment);
            this.activity.showToast(this.activity.getString(R.string.system_exception));
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                // Code 0 means failure, with the message in "data".
                if (code == 0) {
                    this.activity.tabGroup.check(R.id.tab_comment);
                    this.activity.showToast(obj.optString("data"));
                } else {
                    // optJSONArray gives null when "data" is missing or not an array, and that
                    // null is passed to the parser.
                    JSONArray array = obj.optJSONArray("data");
                    List<RelProgram> list = ResponseParser.getInstance().parseRelPrograms(array);
                    if (list.size() > 0) {
                        // Cleared and refilled rather than reassigned, so any holder of this list
                        // object sees the new entries.
                        this.activity.relatedPrograms.clear();
                        this.activity.relatedPrograms.addAll(list);
                        // Only the field is set here; the tab group's checked button is not
                        // changed.
                        this.activity.currentTab = NewPlayerActivity.TAB_RELATED;
                        this.activity.listAdapter.notifyDataSetChanged();
                    } else {
                        this.activity.tabGroup.check(R.id.tab_comment);
                    }
                }
            } catch (JSONException e) {
                this.activity.tabGroup.check(R.id.tab_comment);
                e.printStackTrace();
            }
        }
    }
}
