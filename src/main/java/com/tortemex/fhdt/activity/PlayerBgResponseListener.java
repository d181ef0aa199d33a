/*
 * Handles the player background lookup for one program. On code 1 with a non-empty "player_bg"
 * URL, it caches the URL under the program index and loads it as the cover. Any other code shows
 * the default cover. Empty responses and parse errors change nothing.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.StringCache;

import org.json.JSONException;
import org.json.JSONObject;

class PlayerBgResponseListener implements Response.Listener<String> {

    final NewPlayerActivity activity;
    /**
     * Program id under which the URL is cached and against which the loaded cover is checked.
     */
    final int index;

    PlayerBgResponseListener(NewPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(String result) {
        if(!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code");
                // Only exactly 1 counts as success here, unlike the non-zero checks in other
                // listeners.
                if(code == 1) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    if(dataObj != null) {
                        String bgUrl = dataObj.optString("player_bg");
                        // A code-1 response without a URL leaves the current cover as it is.
                        if(!TextUtils.isEmpty(bgUrl)) {
                            // Cached before loading, so the same key also stores this program's
                            // URL for later use.
                            StringCache.getInstance().putString(this.index, bgUrl);
                            this.activity.loadCover(bgUrl, this.index);
                        }
                    }
                } else {
                    if (this.activity.defaultCover != null) {
                        this.activity.setCover(this.activity.defaultCover);
                    }
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
