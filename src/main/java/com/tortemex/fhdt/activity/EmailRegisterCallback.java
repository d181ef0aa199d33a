/*
 * Handles the reply to the check that runs before email sign-up. While the page is still open, it
 * parses the JSON in the bundle's "result" string. A code of 1 shows the server message and stops
 * there. Any other code goes on to the fragment's register with the stored email and the
 * fragment's current password and verifyCode fields.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EmailRegisterCallback implements LoginCallback {
	
	final RegisterAccountActivity.EmailRegisterFragment fragment;
	
	final String email;
	
	EmailRegisterCallback(RegisterAccountActivity.EmailRegisterFragment fragment, String email) {
		this.fragment = fragment;
		this.email = email;
	}
	
	@Override
	public void onStart() {
		if (fragment.isPageClosed()) {
			return;
		}
	}
	
	@Override
	public void onResult(Bundle bundle) {
		// Results that arrive after the page closed are dropped, so no toast or register call runs
		// on a closed form.
		if (!fragment.isPageClosed()) {
			String result = bundle.getString("result");
			if (TextUtils.isEmpty(result)) {
				fragment.showToast(FMApplication.getInstance().getString(R.string.load_failed));
			} else {
				try {
					JSONObject object = new JSONObject(result);
					// optInt gives 0 when code is missing, so a reply without a code field also
					// goes on to register.
					if (object.optInt("code") == 1) {
						fragment.showToast(object.optString("message"));
					} else {
						fragment.register(email, fragment.password, fragment.verifyCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.showToast(FMApplication.getInstance().getString(R.string.load_failed));
				}
			}
		}
	}	
}
