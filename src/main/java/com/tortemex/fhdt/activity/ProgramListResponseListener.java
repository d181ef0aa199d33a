/*
 * Handles a program-list page. Code 1 brings items: load mode "3" appends them, and any other mode
 * replaces the list and selects the requested item. It also copies that item's favourite fields
 * onto same-program entries and starts or updates playback. Code 2 sets isLoadingMore and plays or
 * queues the current list unchanged. The finally block refreshes the list view whenever parsing
 * was attempted.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ProgramListResponseListener implements Response.Listener<String> {

    final NewPlayerActivity activity;
    /**
     * Whether this load owns playProgress and should close it in load mode "1".
     */
    final boolean refresh;
    /**
     * The requested item. Its favourite fields override the parsed ones for the same program.
     */
    final AudioItem item;
    /**
     * True to play at once; false only to hand the queue to the bound service.
     */
    final boolean playAfter;

    ProgramListResponseListener(NewPlayerActivity activity, boolean refresh, AudioItem item, boolean playAfter) {
        this.activity = activity;
        this.refresh = refresh;
        this.item = item;
        this.playAfter = playAfter;
    }

    @Override
    public void onResponse(String result) {
        if ("1".equals(this.activity.loadMode)) {
            if (refresh && this.activity.playProgress != null && this.activity.playProgress.isShowing()) {
                this.activity.playProgress.dismiss();
            }
        }
        if (TextUtils.isEmpty(result)) {
            this.activity.showToast(this.activity.getString(R.string.system_exception));
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.getInt("code");
                if (code == 1) {
                    // Set on every code-1 response, even when the parsed list is empty.
                    this.activity.needLoadPlayList = true;
                    List<PlayableAudio> list = new ArrayList<PlayableAudio>(ResponseParser.getInstance().parseAudioListFromString(result));
                    if (list.size() > 0) {
                        if ("3".equals(this.activity.loadMode)) {
                            // Appending keeps playIndex. The adapter and service are not updated
                            // here; only refreshList in finally runs.
                            this.activity.playList.addAll(list);
                        } else {
                            this.activity.playList = new ArrayList<PlayableAudio>(list);
                            // indexOf depends on item equality. An item at position 3 gives index
                            // 3; an item missing from the page gives -1, which falls back to 0.
                            this.activity.playIndex = this.activity.playList.indexOf(this.item);
                            if (this.activity.playIndex == -1) {
                                this.activity.playIndex = 0;
                            }
                            for (PlayableAudio audio : this.activity.playList) {
                                if (audio != null && audio instanceof AudioItem) {
                                    AudioItem audioItem = (AudioItem) audio;
                                    // Overwrites the parsed category, favourite count, channel and
                                    // favourite flag with the requested item's values.
                                    if (audioItem.getProgramid() == this.item.getProgramid()) {
                                        audioItem.setCategoryid(this.item.getCategoryid());
                                        audioItem.setFavnum(this.item.getFavnum());
                                        audioItem.setChannelId(this.item.getChannelId());
                                        audioItem.setIsfav(this.item.getIsfav());
                                    }
                                }
                            }

                            if (this.activity.listAdapter != null) {
                                this.activity.listAdapter.notifyDataSetChanged();
                            }
                            // With no bound service, playback is started whatever playAfter says.
                            if (this.activity.playerService == null) {
                                this.activity.startPlayback();
                            } else {
                                if(playAfter) {
                                    this.activity.playAt(this.activity.playList, this.activity.playIndex);
                                } else {
                                    this.activity.pushQueueToService();
                                }
                            }
                        }
                    }
                } else if (code == 2) {
                    // Set only here; nothing in this listener clears it again.
                    this.activity.isLoadingMore = true;
                    if (this.activity.playerService == null) {
                        this.activity.startPlayback();
                    } else {
                        if(playAfter) {
                            this.activity.playAt(this.activity.playList, this.activity.playIndex);
                        } else {
                            this.activity.pushQueueToService();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.showToast(this.activity.getString(R.string.system_exception));
            } finally {
                this.activity.refreshList(this.activity.isLoadingMore);
            }
        }
    }
}
