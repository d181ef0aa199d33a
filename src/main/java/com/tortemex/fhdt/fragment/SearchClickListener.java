/*
 * On a click, makes the search box's cursor visible and the field focusable, so typing can resume.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final SearchFragment fragment;

	SearchClickListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchEditText.setCursorVisible(true);
		fragment.searchEditText.setFocusable(true);
	}

}
