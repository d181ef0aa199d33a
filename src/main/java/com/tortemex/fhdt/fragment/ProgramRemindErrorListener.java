/*
 * Handles a failed remind programs request. It closes the loading dialog shown for a first get,
 * then, if the fragment is attached, shows a failure toast and refreshes the list.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class ProgramRemindErrorListener implements Response.ErrorListener {

	final ProgramRemindFragment fragment;

	ProgramRemindErrorListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed even when the fragment is detached, so it does not stay on screen.
		if (fragment.loadMode.equals("get") && fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		if (fragment.isAdded()) {
			fragment.showToast(fragment.getString(R.string.failedLoadServerData));
			fragment.updateListView();
		}
	}

}
