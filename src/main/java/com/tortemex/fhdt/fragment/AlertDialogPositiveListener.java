/*
 * Forwards a dialog's positive-button click to the listener held by the owning
 * AlertDialogFragment; when that listener is null the click is ignored.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

/**
 * @ClassName: AlertDialogPositiveListener
 *
 */
class AlertDialogPositiveListener implements DialogInterface.OnClickListener {

	final AlertDialogFragment fragment;

	AlertDialogPositiveListener(AlertDialogFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.listener != null) {
			fragment.listener.onPositiveClick();
		}
	}
}
