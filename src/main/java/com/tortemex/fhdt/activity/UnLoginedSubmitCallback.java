/*
 * Handles the outcome of the form submission. onStart shows the activity's progress dialog if it
 * is not already showing; onResult dismisses it and parses the JSON reply. A code of 0 shows the
 * reply's data text. Any other code is parsed into a User whose fields are saved to preferences,
 * after which the activity closes with RESULT_OK. Both callbacks do nothing once the page is
 * closed.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.util.LoginCallback;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class UnLoginedSubmitCallback implements LoginCallback {

	final UnLoginedPersonalInformationActivity activity;

	UnLoginedSubmitCallback(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (!activity.isPageClosed()
				&& activity.progressDialog != null
				&& activity.progressDialog.isShowing() == false) {
			activity.progressDialog.show();
		}
	}

	@Override
	public void onResult(Bundle bundle) {
		if (!activity.isPageClosed()) {
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			String result = bundle.getString("result");
			// A missing or empty result string is reported as a network failure.
			if (TextUtils.isEmpty(result)) {
				activity.showToast("提交信息失败，请检查网络连接并重试");
			} else {
				try {
					JSONObject s = new JSONObject(result);
					if (s.getInt("code") == 0) {
						activity.showToast(s.getString("data"));
					} else {
						User user = ResponseParser.getInstance().parseUser(s);
						PreferenceHelper instance = PreferenceHelper.getInstance();
						instance.put("userid", user.getId());
						instance.putString("username", user.getName());
						instance.putString("email", user.getMail());
						instance.put("sex", user.getSex());
						instance.putString("province", user.getProvince());
						instance.putString("city", user.getCity());
						instance.putString("sid", user.getSid());
						// 存储个人订阅的节目列表
						if (user.getSubscriptions() != null) {
							for (int i = 0, l = user.getSubscriptions().size(); i < l; i++) {
								instance.putString(user.getSubscriptions().get(i), user
												.getSubscriptions().get(i));
							}
						}
						activity.showToast("保存成功");
						activity.setResult(Activity.RESULT_OK);
						activity.closeActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.showToast("提交信息失败，请检查网络连接并重试");
				}
			}
		}

	}
}
