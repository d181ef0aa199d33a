/*
 * Handles a failed singer-info request: it closes the singer dialog if it is showing, then shows a
 * no-network toast while the page is open.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class SingerErrorListener implements Response.ErrorListener {
	final MusicSongsterDetailActivity activity;
	SingerErrorListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed before the closed-page check, so it is dismissed even after the
		// page has closed.
		if (activity.singerDialog != null && activity.singerDialog.isShowing()) {
			activity.singerDialog.dismiss();
		}
		if (!activity.isPageClosed()) {
			activity.showToast(activity.getString(R.string.remind_no_net));
		}
	}
}
