package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnLoadMoreListener;

class SearchLoadMoreListener2 implements OnLoadMoreListener {

    final SearchFragment searchFragment;

    SearchLoadMoreListener2(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onLoadMore() {
        searchFragment.loadMode = "getMore";
        searchFragment.pageIndex++;
        searchFragment.search(searchFragment.keyword);
        
    }

}
