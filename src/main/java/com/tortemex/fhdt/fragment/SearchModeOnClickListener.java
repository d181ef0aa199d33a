/*
 * Click listener that enters search mode, the mirror of SearchModeOffClickListener. It shows and
 * resets the search-mode list, hides the normal list and resets paging. It then searches for the
 * typed keyword unless it is empty, in which case it only switches the lists.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

class SearchModeOnClickListener implements View.OnClickListener {

    final SearchFragment searchFragment;

    SearchModeOnClickListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        searchFragment.searchMode = true;
        searchFragment.searchModeList.setVisibility(View.VISIBLE);
        searchFragment.searchModeList.setNoMore(true);
        searchFragment.searchModeList.reset();
        searchFragment.normalList.setVisibility(View.GONE);
        searchFragment.resetPage();
        searchFragment.keyword = searchFragment.searchEditText.getText().toString();
        if (!TextUtils.isEmpty(searchFragment.keyword)) {
            searchFragment.search(searchFragment.keyword);
        }
    }

}
