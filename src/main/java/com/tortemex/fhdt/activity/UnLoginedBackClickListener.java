/*
 * Click handler that calls the activity's closeActivity instead of finish directly, so whatever
 * closeActivity does also runs on back.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Closes the activity when clicked.
 */
class UnLoginedBackClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	UnLoginedBackClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
