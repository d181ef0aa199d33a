/*
 * When the search dialog is cancelled, cancels the pending search request, if one exists, and
 * shows a network failure toast.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SearchCancelListener implements DialogInterface.OnCancelListener {

	final SearchFragment fragment;

	SearchCancelListener(SearchFragment searchFragment) {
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
