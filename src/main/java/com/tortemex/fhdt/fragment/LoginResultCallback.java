/*
 * Handles the reply to an account login request. It ignores the reply once the page has closed and
 * treats an empty result as no network. Otherwise it parses the JSON and passes on the user name
 * and token when code is 1, or shows the server's message.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通行证帐号登录的结果：成功后以通行证用户登录电台（submitDeviceLogin），失败时提示原因
 */
class LoginResultCallback implements LoginCallback {

	final IfengLoginFragment loginFragment;
	/** 帐号类型：1 用户名，2 邮箱，3 手机号 */
	final String type;
	final String account;

	LoginResultCallback(IfengLoginFragment loginFragment, String type, String account) {
		this.loginFragment = loginFragment;
		this.type = type;
		this.account = account;
	}

	@Override
	public void onStart() {
		// onStart does nothing beyond the closed-page check.
		if (loginFragment.isPageClosed())
			return;

	}

	@Override
	public void onResult(Bundle extras) {
		if (loginFragment.isPageClosed())
			return;

		String result = extras.getString("result");
		// A missing or empty result is treated as a network failure.
		if (TextUtils.isEmpty(result)) {
			loginFragment.showToast(FMApplication.getInstance().getString(R.string.remind_no_net));
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			JSONObject data = object.optJSONObject("data");
			// Example: {"code":1,"data":{"token":"t"}} logs in under the typed account, because
			// uname falls back to account. A code of 1 without a data object counts as failure and
			// shows message.
			if (object.optInt("code") == 1 && data != null) {
				// 通行证返回用户名与会话凭证
				loginFragment.submitDeviceLogin(data.optString("uname", account), data.optString("token"));
			} else {
				loginFragment.showToast(object.optString("message"));
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the user sees no message.
			e.printStackTrace();
		}
	}
}
