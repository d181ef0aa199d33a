/*
 * Dialog cancel listener that, when the fragment holds a request, cancels it and shows a cancel
 * toast. When there is no request, cancelling does nothing else.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class UgcCancelListener implements DialogInterface.OnCancelListener {
	final UgcProgramDetailFragment ugcFragment;

	UgcCancelListener(UgcProgramDetailFragment fragment) {
		this.ugcFragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (ugcFragment.request != null) {
			ugcFragment.request.cancel();
			ugcFragment.showToast(
					ugcFragment.getString(R.string.cancel_request));
		}
	}

}
