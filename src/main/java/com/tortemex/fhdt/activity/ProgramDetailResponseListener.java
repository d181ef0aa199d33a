/*
 * Parses the response to a program's audio-list request. An empty body or a code of 0 ends in a
 * toast; otherwise optional program info is stored and signalled to the handler, and the page's
 * audio items are replaced or appended. Every path past the closed-page check ends in
 * finishLoad(action), and each failed or empty "getMore" steps page back by one.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

import java.util.List;

/**
 * 节目音频列表的返回：data.programinfo 为节目信息（要求时才有），data.audiolist 为本页音频
 */
class ProgramDetailResponseListener implements Response.Listener<String> {
	final ProgramDetailActivity activity;
	final String action;

	ProgramDetailResponseListener(ProgramDetailActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onResponse(String response) {
		if (activity.isPageClosed()) {
			return;
		}
		if (TextUtils.isEmpty(response)) {
			failed(activity.getString(R.string.request_exception));
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// A code of 0 marks failure, and data then carries the message text shown in the
			// toast.
			if (json.getInt("code") == 0) {
				failed(json.getString("data"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			JSONObject info = data.optJSONObject("programinfo");
			if (info != null) {
				activity.program = ResponseParser.getInstance().parseProgram(info);
				// Message 0 goes to the activity's handler only when programinfo is present, after
				// program has been set.
				activity.handler.sendEmptyMessage(0);
			}
			List<AudioItem> list = ResponseParser.getInstance().parseAudioArray(data.optJSONArray("audiolist"));
			// For "getMore", an empty page undoes one page step and the items are appended. Any
			// other action clears the list first, so its result replaces the old items.
			if (action.equals("getMore")) {
				if (list.isEmpty()) {
					activity.page--;
				}
			} else {
				activity.audioItems.clear();
			}
			activity.audioItems.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
			if (action.equals("getMore")) {
				activity.page--;
			}
		}
		activity.finishLoad(action);
	}

	/**
	 * This is the shared failure path. It steps page back for "getMore", shows the message and
	 * ends loading.
	 */
	private void failed(String message) {
		if (action.equals("getMore")) {
			activity.page--;
		}
		activity.showToast(message);
		activity.finishLoad(action);
	}
}
