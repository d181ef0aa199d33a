/*
 * Network error listener for an action request on the Ugc program detail fragment. While the
 * fragment is attached, it dismisses the progress dialog if it is showing, shows a network error
 * toast and calls onActionFinished.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class UgcActionErrorListener implements Response.ErrorListener {

	final UgcProgramDetailFragment ugcFragment;

	UgcActionErrorListener(UgcProgramDetailFragment fragment) {
		this.ugcFragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (ugcFragment.isAdded()) {
			if (ugcFragment.progressDialog.isShowing()) {
				ugcFragment.progressDialog.dismiss();
			}

			ugcFragment.showToast(
					ugcFragment.getString(R.string.networkerror3));
			ugcFragment.onActionFinished();
		}
	}
}
