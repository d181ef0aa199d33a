/*
 * Copies one program's favourite details from a server response onto the shared PlayerState play
 * list. It then gives the activity a fresh copy of that list and refreshes the adapter. Any
 * non-zero code counts as success and code 0 is silently ignored. Parse failures are only printed,
 * so the list simply stays as it was.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.PlayerState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class FavInfoResponseListener implements Response.Listener<String> {

    final NewPlayerActivity activity;

    FavInfoResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject response = new JSONObject(result);
                int code = response.optInt("code");
                // Non-zero means success here. A response with code 0 or no code at all changes
                // nothing.
                if (code != 0) {
                    JSONObject dataObj = response.optJSONObject("data");
                    if (dataObj != null) {
                        // optInt yields 0 for a missing key, so an absent field writes 0 onto the
                        // matching items.
                        int programId = dataObj.optInt("programid");
                        int categoryId = dataObj.optInt("categoryid");
                        int favnum = dataObj.optInt("favnum");
                        int channelid = dataObj.optInt("channelid");
                        int isfav = dataObj.optInt("isfav");
                        List<PlayableAudio> playList = PlayerState.getPlayList();
                        // A null or empty play list skips both the update and the adapter refresh.
                        if (playList != null && playList.size() > 0) {
                            // Every entry with the same program id is updated, not just the first.
                            // Two episodes of program 12 would both get the same favnum and isfav.
                            for (PlayableAudio playItem : playList) {
                                if (playItem != null && playItem instanceof AudioItem) {
                                    AudioItem audioItem = (AudioItem) playItem;
                                    if (audioItem.getProgramid() == programId) {
                                        audioItem.setCategoryid(categoryId);
                                        audioItem.setFavnum(favnum);
                                        audioItem.setChannelId(channelid);
                                        audioItem.setIsfav(isfav);
                                    }
                                }
                            }
                            // The list container is copied, but the items inside are the same
                            // objects just updated in PlayerState.
                            this.activity.playList = new ArrayList<PlayableAudio>(playList);
                            this.activity.listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
