package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Closes the activity when clicked.
 */
class UnLoginedFirstClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	UnLoginedFirstClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
