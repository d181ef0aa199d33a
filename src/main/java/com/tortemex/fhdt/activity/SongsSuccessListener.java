/*
 * Handles one page of songs: "getMore" appends, while any other mode replaces the songs. Every
 * failure in "getMore" mode, including an empty page, steps songsPage back by one, and
 * updateListState ends each path past the closed-page check.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class SongsSuccessListener implements Response.Listener<String> {
	final MusicSongsterDetailActivity activity;
	SongsSuccessListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if ("get".equals(activity.songsMode) && activity.songDialog != null
				&& activity.songDialog.isShowing()) {
			activity.songDialog.dismiss();
		}
		if (activity.isPageClosed()) {
			return;
		}
		if (TextUtils.isEmpty(response)) {
			if (activity.songsMode.equals("getMore")) {
				activity.songsPage--;
			}
			activity.showToast(activity.getString(R.string.remind_no_net));
		} else {
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("code") == 0) {
					if (activity.songsMode.equals("getMore")) {
						activity.songsPage--;
					}
					activity.showToast(object.getString("data"));
				} else {
					List<Music> list = ResponseParser.getInstance().parseMusicList(object.getJSONObject("data"));
					if (!activity.songsMode.equals("getMore")) {
						activity.songs.clear();
					} else if (list.size() == 0) {
						activity.songsPage--;
					}
					activity.songs.addAll(list);
				}
			} catch (Exception e) {
				if (activity.songsMode.equals("getMore")) {
					activity.songsPage--;
				}
				e.printStackTrace();
			}
		}
		activity.updateListState();
	}
}
