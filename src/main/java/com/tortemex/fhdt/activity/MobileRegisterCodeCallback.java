/*
 * Handles the reply to the request that sends an SMS code for mobile sign-up. While the page is
 * open and the JSON code is 1, it toasts success and switches the form from the phone step to the
 * code step, showing the phone number that was used. Any other code shows the server's message and
 * leaves the form on the phone step.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MobileRegisterCodeCallback implements LoginCallback {

	final RegisterAccountActivity.MobileRegisterFragment fragment;

	final String phone;

	MobileRegisterCodeCallback(RegisterAccountActivity.MobileRegisterFragment fragment, String phone) {
		this.fragment = fragment;
		this.phone = phone;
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
					if (object.optInt("code") == 1) {
						fragment.showToast("验证码发送成功，请填写");
						fragment.phoneStepLayout.setVisibility(View.GONE);
						fragment.codeStepLayout.setVisibility(View.VISIBLE);
						fragment.phoneText.setText(phone);
					} else {
						fragment.showToast(object.optString("message"));
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged, with no toast, so the form
					// stays on the phone step with no visible change.
					e.printStackTrace();
				}
			}
		}
	}	
}
