/*
 * Refresh callback. It marks the request as refresh, resets the page to 1, and then loads audios.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

/**
 * 下拉刷新投稿音频
 */
class UgcRefreshListener implements OnRefreshListener {
	final UgcProgramDetailFragment fragment;

	UgcRefreshListener(UgcProgramDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.requestType = "refresh";
		fragment.page = 1;
		fragment.loadAudios();
	}
}
