/*
 * Handles the phone-number registration request on behalf of a registration fragment. Network or
 * server errors are shown as toasts. On success the fragment moves on to code verification for the
 * phone number this callback was built with.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册回调
 */
class MobileRegisterCallback implements LoginCallback {
	final RegisterAccountActivity.MobileRegisterFragment fragment;
	final String phone;
	MobileRegisterCallback(RegisterAccountActivity.MobileRegisterFragment fragment, String phone) {
		this.fragment = fragment;
		this.phone = phone;
	}
	@Override
	public void onStart() {
		// Every callback returns at once after the page is closed, so no UI is touched on a
		// fragment that is gone.
		if(fragment.isPageClosed()) return;

	}

	@Override
	public void onResult(Bundle bundle) {
		if(fragment.isPageClosed()) return;

		// The server reply arrives as a string under the "result" key; an empty value means the
		// request failed.
		String result = bundle.getString("result");
		if(TextUtils.isEmpty(result)) {// 网络错误
			fragment.showToast(fragment.getString(R.string.network_error));
		} else {
			try {
				JSONObject o = new JSONObject(result);
				if(o.optInt("code") == 1) {// code 为 1，message 为错误信息
					fragment.showToast(o.optString("message"));
				} else if(o.optInt("code") == 0) {// code 为 0，去输入验证码
					fragment.goToVerifyCode(phone);
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
