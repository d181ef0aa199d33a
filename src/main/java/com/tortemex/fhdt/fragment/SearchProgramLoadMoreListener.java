package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.LoadMoreListener2;

class SearchProgramLoadMoreListener implements LoadMoreListener2 {

	final SearchFragment fragment;

	SearchProgramLoadMoreListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMode = "getMore";
		fragment.pageIndex += 1;
		fragment.search(fragment.keyword);
	}

}
