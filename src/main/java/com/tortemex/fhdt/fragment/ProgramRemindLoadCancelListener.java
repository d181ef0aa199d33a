/*
 * When the remind loading dialog is cancelled, cancels the pending programs request, if there is
 * one, and shows a network failure toast.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class ProgramRemindLoadCancelListener implements DialogInterface.OnCancelListener {

	final ProgramRemindFragment fragment;

	ProgramRemindLoadCancelListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// With no request there is nothing to cancel, and no toast is shown.
		if (fragment.programRequest != null) {
			fragment.programRequest.cancel();

			fragment.showToast(fragment.getString(R.string.error_server_network_failure));
		}
	}

}
