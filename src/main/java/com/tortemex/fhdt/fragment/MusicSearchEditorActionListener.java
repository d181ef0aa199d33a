/*
 * Keyboard action handler for the music search box: on a search action or IME_NULL, it hides the
 * soft keyboard and calls the fragment's search.
 */
package com.tortemex.fhdt.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class MusicSearchEditorActionListener implements TextView.OnEditorActionListener {

	final MusicSearchFragment fragment;

	MusicSearchEditorActionListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			fragment.search();
		}
		// Returning false leaves the action unconsumed, so the text view may still run its default
		// handling.
		return false;
	}
}
