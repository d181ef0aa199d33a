/*
 * Builds a list of Music items from a theme song-list response, tagging each song with the current
 * scene's theme id and title. It then replaces the activity's play list and starts at index 0.
 * When the screen was opened from the music main page, the song already first in the list is kept
 * at the front and its other copy is removed. Playback is started fresh when no service is bound;
 * otherwise the service is told to play the new list.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MusicListResponseListener implements Response.Listener<String> {

    final NewPlayerActivity activity;

    MusicListResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        // Dismissed first, so the dialog closes even for an empty or unparsable response.
        if (this.activity.themeProgress != null && this.activity.themeProgress.isShowing()) {
            this.activity.themeProgress.dismiss();
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code");
                // Non-zero means success. Code 0 leaves the current list and playback alone.
                if (code != 0) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray array = dataObj.optJSONArray("list");
                        if (array != null) {
                            List<PlayableAudio> list = new ArrayList<PlayableAudio>();
                            // getJSONObject throws on a non-object element. That abandons the
                            // whole list, and the exception is only printed.
                            for (int i = 0, len = array.length(); i < len; i++) {
                                JSONObject obj2 = array.getJSONObject(i);
                                Music music = new Music();
                                // optString gives "" for missing keys, so songs can have empty
                                // fields but are still added.
                                music.setAlbumname(obj2.optString("albumname"));
                                music.setSongid(obj2.optString("songid"));
                                music.setSongname(obj2.optString("songname"));
                                music.setStreamurl(obj2.optString("streamurl"));
                                music.setSingername(obj2.optString("singername"));
                                music.setListstatus(obj2.optString("liststatus"));
                                music.setAlbumimg(obj2.optString("albumimg"));
                                // Without a current scene, theme id and title stay unset on every
                                // song.
                                if (this.activity.currentScene != null) {
                                    music.setThemeid(this.activity.currentScene.getThemeid());
                                    music.setTitle(this.activity.currentScene.getTitle());
                                }
                                list.add(music);
                            }
                            // An empty result leaves the current play list and playback untouched.
                            if (list.size() > 0) {
                                if (this.activity.fromMusicMain) {
                                    // One-shot flag, cleared here so later loads replace the list
                                    // normally.
                                    this.activity.fromMusicMain = false;
                                    if (activity.playList != null && activity.playList.size() > 0) {
                                        PlayableAudio firstAudio = activity.playList.get(0);
                                        if (firstAudio != null && firstAudio instanceof Music) {
                                            Music firstSong = (Music) firstAudio;
                                            // contains and remove depend on Music equality, and
                                            // remove drops only the first match. With new list [A,
                                            // B, C] while B plays, the result is [B, A, C] at
                                            // index 0.
                                            if (list.contains(firstSong)) {
                                                list.remove(firstSong);
                                            }
                                            this.activity.playList = new ArrayList<PlayableAudio>(list);
                                            this.activity.playList.add(0, firstSong);
                                            // Index 0 is the kept song, so it stays the one
                                            // playing.
                                            this.activity.playIndex = 0;
                                        } else {
                                            this.activity.playList = new ArrayList<PlayableAudio>(list);
                                            this.activity.playIndex = 0;    
                                        }
                                    } else {
                                        this.activity.playList = new ArrayList<PlayableAudio>(list);
                                        this.activity.playIndex = 0;
                                    }
                                } else {
                                    this.activity.playList = new ArrayList<PlayableAudio>(list);
                                    this.activity.playIndex = 0;
                                }
                                // The adapter is refreshed before playback starts, so the list
                                // already shows the new songs.
                                this.activity.listAdapter.notifyDataSetChanged();
                                // A missing service means nothing is bound yet, so playback is
                                // started from scratch; otherwise the bound service switches
                                // lists.
                                if (this.activity.playerService == null) {
                                    this.activity.startPlayback();
                                } else {
                                    this.activity.playAt(this.activity.playList, this.activity.playIndex);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
