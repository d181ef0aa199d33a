/*
 * Passed by the like button handler, so failed favourite requests change nothing and show nothing;
 * the activity field is never read.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores the error.
 */
class VoiceStoryNoopErrorListener implements ErrorListener {

	final VoiceStoryActivity activity;

	VoiceStoryNoopErrorListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
