/*
 * Dialog button handler that calls the start screen's retry method when pressed.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartReloadClickListener implements DialogInterface.OnClickListener{
	final StartActivity activity;
	StartReloadClickListener(StartActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retry();
	}
}
