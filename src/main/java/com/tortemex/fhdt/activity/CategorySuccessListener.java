/*
 * Parses music categories (or charts) into MusicCategoryActivity.categories and refreshes the
 * adapter. The progress dialog is dismissed first, on every reply. An empty body shows a
 * no-network toast, code 0 shows the server's message, and any other code replaces the list. Parse
 * errors are only logged.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class CategorySuccessListener implements Response.Listener<String> {
	final MusicCategoryActivity activity;
	CategorySuccessListener(MusicCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (activity.isPageClosed()) {
			return;
		}
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.remind_no_net));
			return;
		}
		try {
			JSONObject object = new JSONObject(response);
			// Code 0 means the server refused; data then holds the message to show.
			if (object.getInt("code") == 0) {
				activity.showToast(object.getString("data"));
			} else {
				// data 是分类（或排行）数组
				activity.categories.clear();
				// The whole response object is handed to the parser, not just data.
				activity.categories.addAll(ResponseParser.getInstance().parseMusicCategories(object));
				// The adapter is told to redraw only after the list has been fully replaced.
				activity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
