/*
 * Load-more callback. It marks the request as getMore, advances the fragment's page by one, and
 * then loads audios.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnLoadMoreListener;

/**
 * 加载下一页投稿音频
 */
class UgcLoadMoreListener implements OnLoadMoreListener {
	final UgcProgramDetailFragment fragment;

	UgcLoadMoreListener(UgcProgramDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.requestType = "getMore";
		fragment.page++;
		fragment.loadAudios();
	}
}
