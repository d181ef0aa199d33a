/*
 * Switches the search screen between voice and text input from a popup menu choice. It also
 * updates the given button's label to match.
 */
package com.tortemex.fhdt.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.tortemex.fhdt.R;

class SearchMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final SearchActivity activity;
	final View button;
	SearchMenuItemListener(SearchActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.voice_menu:
				// chooseInput receives false for voice and true for text input.
				activity.chooseInput(false);
				((Button) button).setText(R.string.hint_voice_search);
				break;
			case R.id.input_menu:
				activity.chooseInput(true);
				((Button) button).setText(R.string.hint_text_search);
				break;
			}
		// Returning false reports that this listener did not consume the click.
		return false;
	}
}
