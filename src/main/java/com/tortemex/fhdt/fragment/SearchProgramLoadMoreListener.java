/*
 * Loads the next page of search results for the current keyword.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.GetMoreListener;

class SearchProgramLoadMoreListener implements GetMoreListener {

	final SearchFragment fragment;

	SearchProgramLoadMoreListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMode = "getMore";
		// The page advances before the search, e.g. from 1 to 2, so search asks for the next page.
		fragment.pageIndex += 1;
		fragment.search(fragment.keyword);
	}

}
