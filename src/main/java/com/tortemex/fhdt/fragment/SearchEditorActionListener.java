/*
 * Editor action listener for the search box. On the search action or IME_NULL, it hides the soft
 * keyboard, resets paging, stores the typed text as the keyword and searches for it.
 */
package com.tortemex.fhdt.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment searchFragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action id reported when the enter key itself triggers the action, so
        // both the keyboard's search key and enter start a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            InputMethodManager imm = (InputMethodManager) searchFragment.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchFragment.resetPage();
            searchFragment.keyword = searchFragment.searchEditText.getText().toString();
            searchFragment.search(searchFragment.keyword);
        }
        // Returning false leaves the event unconsumed in every case, so the editor's default
        // handling still runs.
        return false;
    }

}
