/*
 * On a failed singer search, dismisses the loading dialog for a first load. If the fragment is
 * still attached, it zeroes the total count, decrements songsterPage for a load-more, shows a
 * failure toast and refreshes the views.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @ClassName: MusicSearchSingerErrorListener
 *
 */
class MusicSearchSingerErrorListener implements Response.ErrorListener {

	final MusicSearchFragment fragment;

	MusicSearchSingerErrorListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.songsterLoadMode.equals("get")) {
			fragment.dismissLoadingDialog();
		}
		if (fragment.isAdded()) {
			fragment.songsterTotalCount = 0;
			if (fragment.songsterLoadMode.equals("getMore")) {
				fragment.songsterPage--;
			}
			fragment.showToast("获取失败");
			fragment.refreshViews();
		}
	}
}
