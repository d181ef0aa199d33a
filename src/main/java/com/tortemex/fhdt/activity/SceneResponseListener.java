/*
 * Fills the scene list from a response, following the related-programs listener. Here "data" is an
 * object passed to parseScenes and results go into sceneList. getInt, getString and getJSONObject
 * throw on missing keys. Because the catch takes any Exception, every such failure, including a
 * parser runtime error, returns to the comments tab without a toast.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class SceneResponseListener  implements Response.Listener<String> {

    final NewPlayerActivity activity;

    SceneResponseListener(NewPlayerActivity activity) {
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
                int code = obj.getInt("code");
                // Code 0 is a failure whose message is in "data".
                if (code == 0) {
                    this.activity.tabGroup.check(R.id.tab_comment);
                    this.activity.showToast(obj.getString("data"));
                } else {
                    JSONObject dataObj = obj.getJSONObject("data");
                    List<Scene> list = ResponseParser.getInstance().parseScenes(dataObj);
                    if (list.size() > 0) {
                        // Refilled in place, so the same list object keeps its identity.
                        this.activity.sceneList.clear();
                        this.activity.sceneList.addAll(list);
                        // The scene results are shown under the same related tab constant.
                        this.activity.currentTab = NewPlayerActivity.TAB_RELATED;
                        this.activity.listAdapter.notifyDataSetChanged();
                    } else {
                        this.activity.tabGroup.check(R.id.tab_comment);
                    }
                }
            } catch (Exception e) {
                this.activity.tabGroup.check(R.id.tab_comment);
                e.printStackTrace();
            }
        }
    }
}
