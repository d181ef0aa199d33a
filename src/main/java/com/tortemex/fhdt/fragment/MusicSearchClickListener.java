/*
 * On a click, makes the search input's cursor visible and the input focusable, so typing can
 * continue.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

/**
 * @ClassName: MusicSearchClickListener
 *
 */
class MusicSearchClickListener implements View.OnClickListener {

	final MusicSearchFragment fragment;

	MusicSearchClickListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchInput.setCursorVisible(true);
		fragment.searchInput.setFocusable(true);
	}
}
