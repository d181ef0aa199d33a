package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

class SearchRefreshListener2 implements OnRefreshListener {

    final SearchFragment searchFragment;

    SearchRefreshListener2(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onRefresh() {
        searchFragment.resetPage();
        searchFragment.loadMode = "refresh";
        searchFragment.search(searchFragment.keyword);
    }

}
