/*
 * Dialog button listener whose click only releases the dialog held by the DialogManager singleton.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DialogCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogManager.getInstance().release();
	}
}
