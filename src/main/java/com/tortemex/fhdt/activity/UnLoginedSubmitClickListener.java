/*
 * Click handler that only calls the activity's submitForm, so all submission behaviour is defined
 * by that method.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Submits the form when clicked.
 */
class UnLoginedSubmitClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	UnLoginedSubmitClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitForm();
	}
}
