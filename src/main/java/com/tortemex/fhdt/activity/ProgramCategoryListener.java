/*
 * Fills the program list screen's categories from the category reply. One top-level category is
 * picked by the screen's listType, its children are appended to activity.categories, the category
 * adapter is refreshed, the first child is selected, and the audio list is loaded directly when
 * fewer than two children exist. Code 0 shows the server's data text instead.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

import java.util.List;

class ProgramCategoryListener implements Response.Listener<String> {
    final ProgramListActivity activity;

    ProgramCategoryListener(ProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            activity.showToast(activity.getString(R.string.request_exception));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 0) {
                    activity.showToast(json.getString("data"));
                } else {
                    List<ProgramCategory> tmpCategories = ResponseParser.getInstance().parseProgramCategories(
                            json);
                    // Only the first match is used: listType 3 or 5 matches the category with the
                    // same categoryid, listType 1 matches the one whose channelid equals the
                    // screen's channelId, and other listType values match nothing.
                    for (ProgramCategory category : tmpCategories) {
                        if (activity.listType == 3
                                && category.getCategoryid() == 3) {
                            // Children are appended to whatever the list already holds, not put in
                            // its place.
                            activity.categories.addAll(category.getChild());
                            break;
                        } else if (activity.listType == 5
                                && category.getCategoryid() == 5) {
                            activity.categories.addAll(category.getChild());
                            break;
                        } else {
                            if (activity.listType == 1
                                    && category.getChannelid() == activity.channelId) {
                                activity.categories.addAll(category.getChild());
                                break;
                            }
                        }
                    }
                    activity.categoryAdapter.notifyDataSetChanged();
                    if (activity.categories.size() > 0) {
                        activity.selectCategory(activity.categories.get(0), null);
                    }
                    // Example: with zero or one child, loadAudioList runs here; with three
                    // children, only the first is selected.
                    if (activity.categories.size() < 2) {
                        activity.loadAudioList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.request_exception));
            }
        }
    }

}
