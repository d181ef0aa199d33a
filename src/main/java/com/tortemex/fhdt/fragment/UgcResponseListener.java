/*
 * Parses the Ugc list response into the fragment's items while the fragment is attached. It
 * follows the same empty-body, code 0 and success paths as SubjectResponseListener and ends with
 * finishLoading.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class UgcResponseListener implements Response.Listener<String> {

	final UgcProgramDetailFragment ugcFragment;

	UgcResponseListener(UgcProgramDetailFragment fragment) {
		this.ugcFragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (ugcFragment.isAdded()) {
			if (ugcFragment.requestType.equals("get")) {
				ugcFragment.loadingView.setVisibility(View.GONE);
				ugcFragment.contentView.setVisibility(View.VISIBLE);
			}

			ugcFragment.totalCount = 0;
			if (TextUtils.isEmpty(response)) {
				if (ugcFragment.requestType.equals("getMore")) {
					ugcFragment.page--;
				}
				ugcFragment.showToast(
						ugcFragment.getString(R.string.networkerror3));
			} else {
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					if (code == 0) {
						if (ugcFragment.requestType.equals("getMore")) {
							ugcFragment.page--;
						}
						ugcFragment.showToast(object.getString("data"));
					} else {
						// Here data and totalCount are read with getJSONObject and getInt, so a
						// missing key throws before items is cleared. The catch then steps page
						// back for "getMore" and leaves items unchanged.
						JSONObject dataObject = object.getJSONObject("data");
						ugcFragment.totalCount = dataObject.getInt("totalCount");
						// Any request type other than "getMore" clears items first, so the new
						// results replace the list instead of being appended.
						if (!ugcFragment.requestType.equals("getMore")) {
							ugcFragment.items.clear();
						}
						ugcFragment.items.addAll(ResponseParser.getInstance().parseAudioItemArray(dataObject.optJSONArray("list")));
					}
				} catch (Exception e) {
					if (ugcFragment.requestType.equals("getMore")) {
						ugcFragment.page--;
					}
					e.printStackTrace();
				}
			}
			ugcFragment.finishLoading();
		}
	}
}
