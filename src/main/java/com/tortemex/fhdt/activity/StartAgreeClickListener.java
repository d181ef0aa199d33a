/*
 * Dialog button handler on the start screen that calls jumpToMainPage with true.
 * StartDisagreeClickListener passes false.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartAgreeClickListener implements DialogInterface.OnClickListener{

	final StartActivity activity;
	StartAgreeClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.jumpToMainPage(true);
	}
}
