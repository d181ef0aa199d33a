/*
 * Dismisses and forgets the DialogManager's current dialog when the user cancels it; DialogManager
 * installs it only when the caller passes no cancel listener.
 */
package com.tortemex.fhdt.dialog;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.Logger;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogManager manager;
	
	DialogCancelListener(DialogManager manager){
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.debug(DialogManager.TAG, "onCancel");
		manager.release();
	}

}
