/*
 * Load-more listener that marks the next search as "getMore", increments the fragment's pageIndex
 * by one and searches again with the keyword already stored on the fragment.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnLoadMoreListener;

class SearchAudioLoadMoreListener implements OnLoadMoreListener {

    final SearchFragment searchFragment;

    SearchAudioLoadMoreListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onLoadMore() {
        searchFragment.loadMode = "getMore";
        searchFragment.pageIndex++;
        searchFragment.search(searchFragment.keyword);
        
    }

}
