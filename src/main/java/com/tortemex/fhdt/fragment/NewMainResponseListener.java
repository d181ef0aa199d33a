/*
 * Handles the main-page response while NewMainFragment is attached, and a first load ends the
 * loading state. A code of 0 shows the data text as a toast, and any other code caches the data
 * string and parses it into programIndex. The views are updated in both cases.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

/**
 * @ClassName: NewMainResponseListener
 *
 */
class NewMainResponseListener implements Response.Listener<String> {
	final NewMainFragment fragment;

	NewMainResponseListener(NewMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.isAdded()) {
			if (fragment.loadMode.equals("get")) {
				fragment.contentView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(response)) {
				fragment.showToast(fragment.getString(R.string.remind_no_net));
			} else {
				try {
					JSONObject jsObj = new JSONObject(response);
					if (jsObj.getInt("code") == 0) {
						fragment.showToast(jsObj.getString("data"));
					} else {
						// The raw data is saved under program_index before parsing, so it is kept
						// even if parseMain throws.
						PreferenceHelper.getInstance().putString("program_index", jsObj.getString("data"));
						fragment.programIndex = ResponseParser.getInstance().parseMain(jsObj.getString("data"));
					}
					fragment.updateViews(true);
				} catch (Exception e) {
					fragment.showToast(fragment.getString(R.string.remind_no_net));
					e.printStackTrace();
				}
			}
		}
	}
}
