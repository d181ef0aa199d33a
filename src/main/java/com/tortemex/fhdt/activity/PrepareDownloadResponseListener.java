/*
 * Handles the audio list for the batch download screen. It ignores a closed page, dismisses
 * loading, and treats code 0 as an error whose data is the message. Otherwise it appends parsed
 * audios from data.audiolist (program) or data.list (theme).
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

/**
 * 待下载音频的返回：节目的 data.audiolist 或专题的 data.list
 */
class PrepareDownloadResponseListener implements Response.Listener<String> {
	final PrepareDownloadActivity activity;

	PrepareDownloadResponseListener(PrepareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Checked first, so nothing, not even the dialog, is touched after the screen has closed.
		if (activity.isPageClosed()) {
			return;
		}
		activity.loadingDialog.dismiss();
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.request_exception));
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") == 0) {
				activity.showToast(json.getString("data"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.audioItems.addAll(ResponseParser.getInstance().parseAudioArray(
					data.has("audiolist") ? data.optJSONArray("audiolist") : data.optJSONArray("list")));
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getString(R.string.request_exception));
		}
		// Runs after a parse failure too, so the button reflects whatever was appended; the
		// empty-body and code 0 paths return before it.
		activity.updateSelection();
	}
}
