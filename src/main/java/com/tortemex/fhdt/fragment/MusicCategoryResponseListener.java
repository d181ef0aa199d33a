/*
 * Handles the category request's response: it hides the loading view, then either shows a message
 * toast or replaces categoryList with the parsed entries and notifies the adapter.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

/**
 * @ClassName: MusicCategoryResponseListener
 *
 */
class MusicCategoryResponseListener implements Response.Listener<String> {

	final MusicCategoryFragment fragment;

	MusicCategoryResponseListener(MusicCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		fragment.contentView.setVisibility(View.VISIBLE);
		fragment.loadingView.setVisibility(View.GONE);
		// The loading view is switched off before any check, so it ends on every path, including
		// an empty response.
		if (TextUtils.isEmpty(response)) {
			fragment.showToast(fragment.getString(R.string.remind_no_net));
		} else {
			try {
				JSONObject jsObj = new JSONObject(response);
				// A code of 0 marks a failure, and its data field holds the text to show. Any
				// other code means data is an object to parse.
				if (jsObj.getInt("code") == 0) {
					fragment.showToast(jsObj.getString("data"));
				} else {
					JSONObject array = jsObj.getJSONObject("data");
					fragment.categoryList.clear();
					fragment.categoryList.addAll(ResponseParser.getInstance().parseSceneOrCategoryList(array));
					fragment.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
