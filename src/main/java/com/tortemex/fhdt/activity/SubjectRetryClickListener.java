/*
 * Click handler that calls the subject detail screen's retry method.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class SubjectRetryClickListener implements View.OnClickListener {
	final SubjectDetailActivity activity;
	SubjectRetryClickListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.retry();
	}
}
