/*
 * Applies a subject list reply to the detail screen for first load ("get"), refresh, and load more
 * ("getMore"). A successful page replaces the list, except for load more, which appends it. Every
 * failure path of a load more takes back the page increment made by SubjectLoadMoreListener.
 * Loading is hidden at the end in all cases.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SubjectListResponseListener implements Response.Listener<String> {
	final SubjectDetailActivity activity;
	SubjectListResponseListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {

		// Only the first load uses the loading dialog, so only that request type dismisses it.
		if ("get".equals(activity.requestType)
				&& activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		List<AudioItem> list;
		if (TextUtils.isEmpty(response)) {
			if (activity.requestType.equals("getMore")) {
				activity.page--;
			}

			activity.showMessage(activity.getString(R.string.network_error));
		} else {
			try {
				JSONObject object = new JSONObject(response);

				// Code 1 is success here. Any other code is an error whose data field carries the
				// message.
				if (object.getInt("code") == 1) {
					list = ResponseParser.getInstance().parseAudioArray(object.optJSONObject("data").optJSONArray("list"));
					activity.totalCount = object.optJSONObject("data").getInt("totalCount");

					// An empty page keeps the current items, so a refresh that returns nothing
					// leaves the old list shown.
					if (list.size() > 0) {
						if ("getMore".equals(activity.requestType)) {
							activity.audioItems.addAll(list);
						} else {
							activity.audioItems.clear();
							activity.audioItems.addAll(list);
						}
					} else {
						if (activity.requestType.equals("getMore")) {
							activity.page--;
						}
					}
				} else {
					if (activity.requestType.equals("getMore")) {
						activity.page--;
					}
					activity.showMessage(object.optString("data"));
				}
			} catch (JSONException e) {
				if (activity.requestType.equals("getMore")) {
					activity.page--;
				}
				e.printStackTrace();
				activity.showMessage(activity.getString(R.string.network_error));
			}
		}

		activity.hideLoading();
	}
}
