/*
 * Receives ChangeNickActivity's HttpTask progress. onStart shows the dialog. onResult parses the
 * reply: on success it stores the new name as "username", sends the login update, returns the name
 * as RESULT_OK data and finishes the screen. Server messages and network failures are shown as
 * toasts.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.LoginCallback;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

/**
 * 修改昵称的结果：保存新昵称并带回
 */
class ChangeNickCallback implements LoginCallback {

	final ChangeNickActivity activity;

	ChangeNickCallback(ChangeNickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// The dialog is shown only once and never on a closed page.
		if (!activity.isPageClosed() && !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}

	@Override
	public void onResult(Bundle bundle) {
		if (activity.isPageClosed()) {
			return;
		}
		activity.progressDialog.dismiss();
		String result = bundle.getString("result");
		// An empty result means the request produced no reply and is reported as no network.
		if (TextUtils.isEmpty(result)) {
			activity.showToast(activity.getString(R.string.remind_no_net));
			return;
		}
		try {
			JSONObject response = new JSONObject(result);
			// Code 0 means the server rejected the change; data holds the reason.
			if (response.getInt("code") == 0) {
				activity.showToast(response.getString("data"));
				return;
			}
			User user = ResponseParser.getInstance().parseUserInfo(response);
			// The name stored and sent back is the one parsed from the server reply, not the text
			// the user typed.
			PreferenceHelper.getInstance().putString("username", user.getName());
			ActivityLauncher.sendLoginUpdate(activity);
			Intent data = new Intent();
			data.putExtra("nickname", user.getName());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
