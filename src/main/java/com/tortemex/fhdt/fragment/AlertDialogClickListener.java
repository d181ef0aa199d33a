/*
 * Forwards a click on the alert dialog to the fragment's listener as a positive click, and does
 * nothing when no listener is set.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

class AlertDialogClickListener implements DialogInterface.OnClickListener {

	final AlertDialogFragment fragment;

	AlertDialogClickListener(AlertDialogFragment alertDialogFragment) {
		fragment = alertDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is not checked, so any button wired to this listener reports a
		// positive click.
		if (fragment.listener != null) {
			fragment.listener.onPositiveClick();
		}
	}

}
