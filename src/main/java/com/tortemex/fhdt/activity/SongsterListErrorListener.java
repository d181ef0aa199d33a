/*
 * Handles a failed singer-list request, unless the page has closed: it steps page back for
 * "getMore", shows a no-network toast and refreshes the list state.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class SongsterListErrorListener implements Response.ErrorListener {
	final MusicSongsterListActivity activity;
	SongsterListErrorListener(MusicSongsterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.isPageClosed()) {
			return;
		}
		if (activity.mode.equals("getMore")) {
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.remind_no_net));
		activity.updateListState();
	}
}
