/*
 * Applies a singer search response to the search fragment. A fresh load (mode get) replaces
 * songsterList and a load-more (getMore) appends to it. On a load-more, every path except a
 * successful parse that yields singers steps songsterPage back by one. The views are refreshed at
 * the end of every attached path.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class MusicSearchSingerResponseListener implements Response.Listener<String> {

	final MusicSearchFragment fragment;

	MusicSearchSingerResponseListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.songsterLoadMode.equals("get")) {
			fragment.dismissLoadingDialog();
		}
		if (fragment.isAdded()) {
			// The count is reset first, so any path that adds no singers leaves it at 0.
			fragment.songsterTotalCount = 0;
			if (TextUtils.isEmpty(response)) {
				if (fragment.songsterLoadMode.equals("getMore")) {
					fragment.songsterPage--;
				}
				fragment.showToast("获取失败");
			} else {
				try {
					JSONObject object = new JSONObject(response);
					// Code 0 means no results, so the empty view is shown instead of a message.
					if (object.getInt("code") == 0) {
						fragment.emptyView.setVisibility(View.VISIBLE);
						if (fragment.songsterLoadMode.equals("getMore")) {
							fragment.songsterPage--;
						}
					} else {
						JSONObject array = object.getJSONObject("data");
						List<Songster> songsters = ResponseParser.getInstance().parseSongsters(array);
						if (songsters == null || songsters.size() == 0) {
							if (fragment.songsterLoadMode.equals("getMore")) {
								fragment.songsterPage--;
							}
						} else {
							if (!fragment.songsterLoadMode.equals("getMore")) {
								fragment.songsterList.clear();
							}
							fragment.songsterList.addAll(songsters);
							fragment.songsterTotalCount = array.getInt("totalCount");
						}
					}
				} catch (Exception e) {
					if (fragment.songsterLoadMode.equals("getMore")) {
						fragment.songsterPage--;
					}
					e.printStackTrace();
				}
			}
			fragment.refreshViews();
		}
	}
}
