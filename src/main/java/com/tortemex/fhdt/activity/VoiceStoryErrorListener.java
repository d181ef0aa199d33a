/*
 * On any Volley error, dismisses the loading dialog if it exists and is showing; no message is
 * shown, so the user sees only the dialog closing.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Error listener that dismisses the loading dialog.
 */
class VoiceStoryErrorListener implements ErrorListener {

	final VoiceStoryActivity activity;

	VoiceStoryErrorListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

}
