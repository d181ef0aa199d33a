/*
 * Network response listener for an action request, active only while the fragment is attached. It
 * closes the progress dialog, shows the response's data string as a toast whatever the code, and
 * then calls onActionFinished.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;

import org.json.JSONObject;

class UgcActionResponseListener implements Response.Listener<String> {

	final UgcProgramDetailFragment ugcFragment;

	UgcActionResponseListener(UgcProgramDetailFragment fragment) {
		this.ugcFragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (ugcFragment.isAdded()) {
			if (ugcFragment.progressDialog.isShowing()) {
				ugcFragment.progressDialog.dismiss();
			}
			// An empty body shows the network error toast. A body that fails to parse, or lacks
			// code or data, shows nothing, since the exception is only printed.
			if (TextUtils.isEmpty(response)) {
				ugcFragment.showToast(
						ugcFragment.getString(R.string.networkerror3));
			} else {
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					if (code == 0) {
						ugcFragment.showToast(object.getString("data"));
					} else {
						ugcFragment.showToast(object.getString("data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ugcFragment.onActionFinished();
		}
	}

}
