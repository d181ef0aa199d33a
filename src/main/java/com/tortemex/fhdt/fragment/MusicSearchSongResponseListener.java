/*
 * Applies a song search response to musicList: a fresh load (get) replaces the list and a
 * load-more (getMore) appends to it. On a load-more, every path except a parse that yields songs
 * and a totalCount steps musicPage back by one. musicTotalCount is set only from a successful
 * page, and the views refresh on every path.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @ClassName: MusicSearchSongResponseListener
 *
 */
class MusicSearchSongResponseListener implements Response.Listener<String> {

	final MusicSearchFragment fragment;

	MusicSearchSongResponseListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.musicLoadMode.equals("get")) {
			fragment.dismissLoadingDialog();
		}
		// The count is reset before parsing, so any path that adds no songs leaves it at 0.
		fragment.musicTotalCount = 0;
		if (TextUtils.isEmpty(response)) {
			if (fragment.musicLoadMode.equals("getMore")) {
				fragment.musicPage--;
			}
			fragment.showToast("获取失败");
		} else {

			try {
				JSONObject object = new JSONObject(response);
				// Code 0 means nothing matched, so the empty view is shown.
				if (object.getInt("code") == 0) {
					fragment.emptyView.setVisibility(View.VISIBLE);
					if (fragment.musicLoadMode.equals("getMore")) {
						fragment.musicPage--;
					}
				} else {
					JSONObject array = object.optJSONObject("data");
					ArrayList<Music> sub = ResponseParser.getInstance().parseMusicList(array);
					if (sub.size() == 0) {
						if (fragment.musicLoadMode.equals("getMore")) {
							fragment.musicPage--;
						}
					} else {
						if (!fragment.musicLoadMode.equals("getMore")) {
							fragment.musicList.clear();
						}
						fragment.musicList.addAll(sub);
						fragment.musicTotalCount = array.getInt("totalCount");
					}
				}
			} catch (Exception e) {
				if (fragment.musicLoadMode.equals("getMore")) {
					fragment.musicPage--;
				}
				e.printStackTrace();
			}
		}
		fragment.refreshViews();
	}
}
