/*
 * Handles the singer-info response. It closes the singer dialog, then on success parses the
 * singer, binds it to the page and starts loading songs.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class SingerSuccessListener implements Response.Listener<String> {
	final MusicSongsterDetailActivity activity;
	SingerSuccessListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (activity.singerDialog != null && activity.singerDialog.isShowing()) {
			activity.singerDialog.dismiss();
		}
		// The dialog is closed first, even when the page has already closed.
		if (activity.isPageClosed()) {
			return;
		}
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.remind_no_net));
			return;
		}
		try {
			JSONObject object = new JSONObject(response);
			// A code of 0 marks failure, and data holds the text for the toast.
			if (object.getInt("code") == 0) {
				activity.showToast(object.getString("data"));
			} else {
				activity.singer = ResponseParser.getInstance().parseSongster(object.getJSONObject("data"));
				activity.bindSingerInfo();
				// 默认显示单曲
				activity.loadSongs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
