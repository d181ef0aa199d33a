/*
 * Click listener that leaves search mode. It shows the normal list, hides the search-mode list,
 * resets the normal list and paging, and re-reads the keyword from the edit text. It searches
 * again only when that text is not empty, so an empty box just switches the lists.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

class SearchModeOffClickListener implements View.OnClickListener {

    final SearchFragment searchFragment;

    SearchModeOffClickListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.searchMode = false;
        searchFragment.searchModeList.setVisibility(View.GONE);
        searchFragment.normalList.setVisibility(View.VISIBLE);
        searchFragment.normalList.setNoMore(true);
        searchFragment.normalList.reset();
        searchFragment.resetPage();
        searchFragment.keyword = searchFragment.searchEditText.getText().toString();
        if (!TextUtils.isEmpty(searchFragment.keyword)) {
            searchFragment.search(searchFragment.keyword);
        }

    }

}
