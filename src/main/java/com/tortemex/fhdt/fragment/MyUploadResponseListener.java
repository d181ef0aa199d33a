/*
 * Applies an upload-list response to MyUploadFragment while it is attached. A first load (get)
 * ends the loading state and replaces uploadList, and a load-more (getMore) appends to it. On a
 * load-more, an empty response, a code of 0 or any exception steps page back by one. The views
 * refresh on every attached path.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

/**
 * @ClassName: MyUploadResponseListener
 *
 */
class MyUploadResponseListener implements Response.Listener<String> {
	final MyUploadFragment fragment;

	MyUploadResponseListener(MyUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.isAdded()) {
			if (fragment.loadMode.equals("get")) {
				fragment.contentView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
			}
			fragment.totalCount = 0;
			if (TextUtils.isEmpty(response)) {
				if (fragment.loadMode.equals("getMore")) {
					fragment.page--;
				}
				fragment.showToast(fragment.getString(R.string.remind_no_net));
			} else {
				try {
					JSONObject jsObj = new JSONObject(response);
					// Code 0 marks a failure, and its data field is the message to show.
					if (jsObj.getInt("code") == 0) {
						if (fragment.loadMode.equals("getMore")) {
							fragment.page--;
						}
						fragment.showToast(jsObj.getString("data"));
					} else {
						JSONObject array = jsObj.getJSONObject("data");
						// totalCount is read before the list changes, so a missing count throws
						// before any entries are dropped or added.
						fragment.totalCount = array.getInt("totalCount");
						if (!fragment.loadMode.equals("getMore")) {
							fragment.uploadList.clear();
						}
						fragment.uploadList.addAll(ResponseParser.getInstance().parseProgramListOptional(array));
					}
				} catch (Exception e) {
					if (fragment.loadMode.equals("getMore")) {
						fragment.page--;
					}
					fragment.showToast(fragment.getString(R.string.remind_no_net));
					e.printStackTrace();
				}
			}
			fragment.refreshViews();
		}
	}
}
