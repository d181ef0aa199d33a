/*
 * Handles the reply to the mobile registration submit. While the page is open it toasts the server
 * message. When code is 1 and a data object is present, it opens the account screen and finishes
 * the registration activity.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MobileRegisterResultCallback implements LoginCallback {

	final RegisterAccountActivity.MobileRegisterFragment fragment;

	MobileRegisterResultCallback(RegisterAccountActivity.MobileRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		if (fragment.isPageClosed()) {
			return;
		}
	}

	@Override
	public void onResult(Bundle bundle) {
		if (!fragment.isPageClosed()) {
			String result = bundle.getString("result");
			if (TextUtils.isEmpty(result)) {
				fragment.showToast(FMApplication.getInstance().getString(R.string.load_failed));
			} else {
				try {
					JSONObject object = new JSONObject(result);
					fragment.showToast(object.optString("message"));
					if (object.optInt("code") == 1 && object.optJSONObject("data") != null) {
						// getActivity is null once the fragment is detached, and this check keeps
						// the launch and the finish from running without a host activity.
						if (fragment.getActivity() != null) {
							ActivityLauncher.openAccount(fragment.getActivity());
							fragment.getActivity().finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
