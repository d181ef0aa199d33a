package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.PullRefreshListener;

class SearchRefreshListener implements PullRefreshListener {

    final SearchFragment fragment;

    SearchRefreshListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onRefresh() {
        fragment.clearResults();
        fragment.loadMode = "refresh";
        fragment.search(fragment.keyword);
    }

}
