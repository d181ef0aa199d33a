/*
 * Handles one page of singers. It stores totalCount from data, then appends for "getMore" or
 * replaces singers for any other mode. Every failure in "getMore" mode, including an empty page,
 * steps page back by one, and updateListState ends each path past the closed-page check.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class SongsterListSuccessListener implements Response.Listener<String> {
	final MusicSongsterListActivity activity;
	SongsterListSuccessListener(MusicSongsterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (activity.isPageClosed()) {
			return;
		}
		if (TextUtils.isEmpty(response)) {
			if (activity.mode.equals("getMore")) {
				activity.page--;
			}
			activity.showToast(activity.getString(R.string.remind_no_net));
		} else {
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("code") == 0) {
					if (activity.mode.equals("getMore")) {
						activity.page--;
					}
					activity.showToast(object.getString("data"));
				} else {
					JSONObject data = object.getJSONObject("data");
					List<Songster> list = ResponseParser.getInstance().parseSongsters(data);
					// optInt gives 0 when totalCount is missing, and the count is set before the
					// list changes, even for an empty page.
					activity.totalCount = data.optInt("totalCount");
					if (!activity.mode.equals("getMore")) {
						activity.singers.clear();
					} else if (list.size() == 0) {
						activity.page--;
					}
					activity.singers.addAll(list);
				}
			} catch (Exception e) {
				if (activity.mode.equals("getMore")) {
					activity.page--;
				}
				e.printStackTrace();
			}
		}
		activity.updateListState();
	}
}
