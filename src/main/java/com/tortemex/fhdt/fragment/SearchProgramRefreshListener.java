/*
 * On pull to refresh, clears the search results and reruns the current keyword in refresh mode.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.PullRefreshListener;

class SearchProgramRefreshListener implements PullRefreshListener {

    final SearchFragment fragment;

    SearchProgramRefreshListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the old results from mixing with the fresh ones.
        fragment.clearResults();
        fragment.loadMode = "refresh";
        fragment.search(fragment.keyword);
    }

}
