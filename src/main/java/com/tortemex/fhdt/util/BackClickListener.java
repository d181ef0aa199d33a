/*
 * Click listener that finishes the activity it was built with, closing that screen when the view
 * is tapped.
 */
package com.tortemex.fhdt.util;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ActionBarActivity activity;

	BackClickListener(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
