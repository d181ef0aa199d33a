/*
 * Parses a ranking page into the activity's musics: other modes replace the list and getMore
 * appends. Each failure (empty body, code 0, parse error) shows a toast and, in getMore, steps
 * page back one. updateListState runs on every path that gets past the closed-page check.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class RankingSuccessListener implements Response.Listener<String> {
	final MusicRankingDetailActivity activity;
	RankingSuccessListener(MusicRankingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if ("get".equals(activity.mode) && activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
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
				// code 0 marks a failed request whose data field is the message to show.
				if (object.getInt("code") == 0) {
					if (activity.mode.equals("getMore")) {
						activity.page--;
					}
					activity.showToast(object.getString("data"));
				} else {
					JSONObject data = object.getJSONObject("data");
					List<Music> list = ResponseParser.getInstance().parseMusicList(data);
					// optInt leaves totalCount at 0 when the field is missing.
					activity.totalCount = data.optInt("totalCount");
					if (!activity.mode.equals("getMore")) {
						activity.musics.clear();
					} else if (list.size() == 0) {
						activity.page--;
					}
					activity.musics.addAll(list);
				}
			} catch (Exception e) {
				if (activity.mode.equals("getMore")) {
					activity.page--;
				}
				e.printStackTrace();
				activity.showToast(activity.getString(R.string.remind_no_net));
			}
		}
		activity.updateListState();
	}
}
