/*
 * Handles the result of signing in to the radio with a passport token and account name. onResult
 * parses the JSON in the "result" extra: a code of 0 is a refusal whose "data" text is shown, and
 * any other code counts as success. On success, the token, account and parsed user fields go into
 * PreferenceHelper, and the stored "sid" is what PersonalFMFragment checks for login. After that
 * the account page opens, a login update is sent and the hosting activity finishes. An empty
 * result or any exception during parsing or storage ends in the generic system error toast.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.stat.PushStatReporter;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

/**
 * 通行证用户登录电台（user_signin）的结果：保存用户，进入帐号页并通知各界面登录状态已变
 */
class OauthLoginCallback implements LoginCallback {

	final IfengLoginFragment loginFragment;
	/** 通行证的会话凭证 */
	final String token;
	final String account;

	OauthLoginCallback(IfengLoginFragment loginFragment, String token, String account) {
		this.loginFragment = loginFragment;
		this.token = token;
		this.account = account;
	}

	@Override
	public void onStart() {
		// Nothing is shown when sign-in starts; the check only returns early if the page has
		// closed.
		if (loginFragment.isPageClosed())
			return;

	}

	@Override
	public void onResult(Bundle extras) {
		// Results that arrive after the page has closed are dropped.
		if (loginFragment.isPageClosed())
			return;

		String result = extras.getString("result");
		if (TextUtils.isEmpty(result)) {
			loginFragment.showToast(FMApplication.getInstance().getString(R.string.system_exception));
			return;
		}
		try {
			JSONObject response = new JSONObject(result);
			// Here code 0 means failure, and the server's "data" text is the message shown.
			if (response.getInt("code") == 0) {
				loginFragment.showToast(response.getString("data"));
				return;
			}
			// The login stat is reported before the user is parsed, so it is sent even if parsing
			// later throws.
			PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#login#type=ifeng");

			User user = ResponseParser.getInstance().parseUserInfo(response);
			PreferenceHelper prefHelper = PreferenceHelper.getInstance();
			prefHelper.putString("token", token);
			prefHelper.putString("uname", account);
			prefHelper.putString("sid", user.getSid());
			prefHelper.put("userid", user.getId());
			prefHelper.putString("username", user.getName());
			prefHelper.put("vipLeverid", user.getVipLeverid());
			prefHelper.putLong("vipEndDate", user.getVipEndDate());

			Activity activity = loginFragment.getActivity();
			ActivityLauncher.openLogout(activity);
			ActivityLauncher.sendLoginUpdate(activity);
			// The login activity closes only after the preferences are written and the update has
			// been sent.
			activity.finish();
		} catch (Exception e) {
			loginFragment.showToast(FMApplication.getInstance().getString(R.string.system_exception));
			e.printStackTrace();
		}
	}
}
