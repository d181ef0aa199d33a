/*
 * Pull-to-refresh listener that resets the fragment's paging through resetPage, marks the load as
 * "refresh" and runs the search again for the stored keyword.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

class SearchAudioRefreshListener implements OnRefreshListener {

    final SearchFragment searchFragment;

    SearchAudioRefreshListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onRefresh() {
        searchFragment.resetPage();
        searchFragment.loadMode = "refresh";
        searchFragment.search(searchFragment.keyword);
    }

}
