/*
 * Handles a failed albums request for MusicSongsterDetailActivity: it closes the first-load
 * dialog, undoes a page step on "getMore" and shows a no-network toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class AlbumsErrorListener implements Response.ErrorListener {
	final MusicSongsterDetailActivity activity;
	AlbumsErrorListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// albumDialog is used only for the "get" load, so only that mode dismisses it; this runs
		// even if the page has closed.
		if ("get".equals(activity.albumsMode) && activity.albumDialog != null
				&& activity.albumDialog.isShowing()) {
			activity.albumDialog.dismiss();
		}
		if (activity.isPageClosed()) {
			return;
		}
		// Moving albumsPage back keeps the counter on the last page that loaded, so the next
		// "getMore" asks for the same page again.
		if (activity.albumsMode.equals("getMore")) {
			activity.albumsPage--;
		}
		activity.showToast(activity.getString(R.string.remind_no_net));
		activity.updateListState();
	}
}
