/*
 * Reacts to the phone or email radio choice by setting the activity's loginType code and swapping
 * the password row background; the confirm-password row is shown only for email.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.tortemex.fhdt.R;

/**
 * Listener for changes of the radio group; switches the login type and the
 * password field layout.
 */
class UnLoginedLoginTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	final UnLoginedPersonalInformationActivity activity;

	UnLoginedLoginTypeChangeListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
		// Phone sets loginType 1 and email sets 2; any other button id leaves loginType and the
		// layout unchanged.
		if (radioButtonId == R.id.radiophone) {
			activity.loginType = 1;

			activity.passwordLayout
					.setBackgroundDrawable(activity.getResources().getDrawable(
							R.drawable.bg_password_phone));

			// GONE rather than INVISIBLE, so the hidden row takes no layout space while phone is
			// chosen.
			activity.confirmPasswordLayout.setVisibility(View.GONE);

		} else if (radioButtonId == R.id.radioemail) {
			activity.loginType = 2;

			// 修改背景图
			activity.passwordLayout.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.bg_password_email));

			activity.confirmPasswordLayout.setVisibility(View.VISIBLE);

		}
	}
}
