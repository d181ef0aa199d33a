/*
 * Handles the server's reply to the email registration submit. While the page is open it shows the
 * reply's message in every case. On code 1 with a data object, it clears the shared HttpTask
 * callback, opens the email-verification page at data.url and finishes the host activity. On any
 * other code whose message mentions the captcha, it empties the code field and asks for a new
 * captcha image.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.HttpTask;
import com.tortemex.fhdt.util.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EmailRegisterResultCallback implements LoginCallback {

	final RegisterAccountActivity.EmailRegisterFragment fragment;

	EmailRegisterResultCallback(RegisterAccountActivity.EmailRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		if (fragment.isPageClosed())
			return;

	}

	@Override
	public void onResult(Bundle bundle) {
		if (fragment.isPageClosed())
			return;

		String result = bundle.getString("result");
		if (TextUtils.isEmpty(result)) {
			fragment.showToast(FMApplication.getInstance().getString(R.string.load_failed));
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			fragment.showToast(jsonObject.optString("message"));

			if (jsonObject.optInt("code") == 1) {
				JSONObject jsonData = jsonObject.optJSONObject("data");

				if (jsonData != null) {

					// The shared HttpTask callback is detached before this screen is left for the
					// verification page.
					HttpTask.setCallback(null);
					String url = jsonData.optString("url");
					ActivityLauncher.openEmailAuth(fragment.getActivity(), "邮箱验证", url, false);
					if (fragment.getActivity() != null) {
						fragment.getActivity().finish();
					}
				}
			} else {
				if (jsonObject.optString("message") != null) {
					// A captcha error makes the typed code useless, so the input is cleared and a
					// fresh image is fetched in the same step.
					if (jsonObject.optString("message").contains("验证码")) {
						fragment.codeEdit.setText("");
						fragment.refreshCaptcha();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.showToast(FMApplication.getInstance().getString(R.string.load_failed));
		}
	}
}
