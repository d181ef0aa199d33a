/*
 * On a failed song search, dismisses the loading dialog for a first load, zeroes musicTotalCount,
 * decrements musicPage for a load-more, shows a failure toast and refreshes the views.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @ClassName: MusicSearchSongErrorListener
 *
 */
class MusicSearchSongErrorListener implements Response.ErrorListener {
	final MusicSearchFragment fragment;

	MusicSearchSongErrorListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.musicLoadMode.equals("get")) {
			fragment.dismissLoadingDialog();
		}
		fragment.musicTotalCount = 0;
		if (fragment.musicLoadMode.equals("getMore")) {
			fragment.musicPage--;
		}
		fragment.showToast("获取失败");
		fragment.refreshViews();
	}
}
