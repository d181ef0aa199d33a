/*
 * Dialog button handler on the start screen that calls jumpToMainPage with false.
 * StartAgreeClickListener passes true.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartDisagreeClickListener implements DialogInterface.OnClickListener{
	final StartActivity activity;
	StartDisagreeClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.jumpToMainPage(false);
	}
}
