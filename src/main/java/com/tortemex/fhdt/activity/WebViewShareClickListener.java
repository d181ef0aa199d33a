/*
 * Click listener that forwards every click to the owning WebViewActivity's share method.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class WebViewShareClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	WebViewShareClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.share();
	}
}
