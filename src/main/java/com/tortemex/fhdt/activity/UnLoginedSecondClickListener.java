package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Submits the form when clicked.
 */
class UnLoginedSecondClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	UnLoginedSecondClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitForm();
	}
}
