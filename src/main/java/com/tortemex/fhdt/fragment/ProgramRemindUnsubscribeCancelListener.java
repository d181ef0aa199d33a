/*
 * When the unsubscribe progress dialog is cancelled, cancels the pending unsubscribe request
 * stored by the handler and shows a network failure toast. With no request it does nothing.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class ProgramRemindUnsubscribeCancelListener implements DialogInterface.OnCancelListener {

	final ProgramRemindFragment fragment;

	ProgramRemindUnsubscribeCancelListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.unsubscribeRequest != null) {
			fragment.unsubscribeRequest.cancel();

			fragment.showToast(fragment.getString(R.string.error_server_network_failure));
		}
	}

}
