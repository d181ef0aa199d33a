/*
 * Closes the registration screen. It first hides the soft keyboard using the tapped view's window
 * token, then finishes the activity.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterAccountCloseClickListener implements View.OnClickListener {
	
	final RegisterAccountActivity activity;
	
	RegisterAccountCloseClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager m = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		m.hideSoftInputFromWindow(v.getWindowToken(), 2);
		activity.finish();
	}
}
