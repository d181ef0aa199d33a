/*
 * Handles a failed album-songs request for MusicAlbumActivity: it closes the first-load dialog,
 * undoes a page step and shows a no-network toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class AlbumErrorListener implements Response.ErrorListener {
	final MusicAlbumActivity activity;
	AlbumErrorListener(MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the first load ("get") uses the progress dialog. It is dismissed before the closed
		// check so it never stays on screen.
		if ("get".equals(activity.mode) && activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (activity.isPageClosed()) {
			return;
		}
		// A failed "getMore" moves page back by one, e.g. 3 to 2, so page counts only pages that
		// actually loaded.
		if (activity.mode.equals("getMore")) {
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.remind_no_net));
		activity.updateListState();
	}
}
