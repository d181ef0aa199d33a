/*
 * Reaches the activity through the pay dialog listener that created it. On any purchase failure it
 * closes the pay loading dialog if it is showing, then shows the no-network message.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * Error listener for the purchase request.
 */
class VoiceStoryPayErrorListener implements ErrorListener {

	final VoiceStoryPayDialogListener parent;

	VoiceStoryPayErrorListener(VoiceStoryPayDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (parent.activity.payLoadingDialog != null && parent.activity.payLoadingDialog.isShowing()) {
			parent.activity.payLoadingDialog.dismiss();
		}
		parent.activity.showToast(parent.activity.getString(R.string.remind_no_net));
	}

}
