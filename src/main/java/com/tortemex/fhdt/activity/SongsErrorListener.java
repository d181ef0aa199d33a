/*
 * Handles a failed song-list request. It closes the song dialog in "get" mode, steps songsPage
 * back for "getMore", shows a no-network toast and refreshes the list state.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class SongsErrorListener implements Response.ErrorListener {
	final MusicSongsterDetailActivity activity;
	SongsErrorListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed only in "get" mode, and this happens before the closed-page check.
		if ("get".equals(activity.songsMode) && activity.songDialog != null
				&& activity.songDialog.isShowing()) {
			activity.songDialog.dismiss();
		}
		if (activity.isPageClosed()) {
			return;
		}
		if (activity.songsMode.equals("getMore")) {
			activity.songsPage--;
		}
		activity.showToast(activity.getString(R.string.remind_no_net));
		activity.updateListState();
	}
}
