/*
 * Cancels the pending search request when its dialog is cancelled, then shows a network failure
 * toast; with no request it does nothing.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SearchDialogCancelListener implements DialogInterface.OnCancelListener {

	final SearchFragment fragment;

	SearchDialogCancelListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.searchRequest != null) {
			fragment.searchRequest.cancel();

			fragment.showToast(fragment.getString(R.string.error_server_network_failure));
		}
	}

}
