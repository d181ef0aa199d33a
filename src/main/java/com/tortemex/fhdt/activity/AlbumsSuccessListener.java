/*
 * Parses a singer's album list into MusicSongsterDetailActivity.albums. A "get" load replaces the
 * list and a "getMore" load appends to it. Every failure path during "getMore" moves albumsPage
 * back by one: empty body, server code 0, an empty page or a parse error. After the closed check,
 * every path ends in updateListState.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.MusicAlbum;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class AlbumsSuccessListener implements Response.Listener<String> {
	final MusicSongsterDetailActivity activity;
	AlbumsSuccessListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Dismiss the first-load dialog before the closed check so it is never left showing.
		if ("get".equals(activity.albumsMode) && activity.albumDialog != null
				&& activity.albumDialog.isShowing()) {
			activity.albumDialog.dismiss();
		}
		if (activity.isPageClosed()) {
			return;
		}
		if (TextUtils.isEmpty(response)) {
			if (activity.albumsMode.equals("getMore")) {
				activity.albumsPage--;
			}
			activity.showToast(activity.getString(R.string.remind_no_net));
		} else {
			try {
				JSONObject object = new JSONObject(response);
				// Code 0 means the server refused; data then holds a message to show instead of
				// albums.
				if (object.getInt("code") == 0) {
					if (activity.albumsMode.equals("getMore")) {
						activity.albumsPage--;
					}
					activity.showToast(object.getString("data"));
				} else {
					List<MusicAlbum> list = ResponseParser.getInstance().parseMusicAlbums(object.getJSONObject("data"));
					// A "get" clears the list so it is replaced. During "getMore", an empty page
					// means no more data and rolls albumsPage back; addAll then adds nothing.
					if (!activity.albumsMode.equals("getMore")) {
						activity.albums.clear();
					} else if (list.size() == 0) {
						activity.albumsPage--;
					}
					activity.albums.addAll(list);
				}
			} catch (Exception e) {
				// A parse error during "getMore" undoes the page step so the same page can be
				// retried.
				if (activity.albumsMode.equals("getMore")) {
					activity.albumsPage--;
				}
				e.printStackTrace();
			}
		}
		// The list state is refreshed on every path past the closed check, including failures.
		activity.updateListState();
	}
}
