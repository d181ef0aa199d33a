/*
 * Stand-in for appcompat-v7's ActionBar, which no registry serves: it hands each call on to
 * the platform's android.app.ActionBar.
 */
package android.support.v7.app;

import android.view.View;

public class ActionBar {
	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void show() {
		bar.show();
	}

	public void setDisplayOptions(int options, int mask) {
		bar.setDisplayOptions(options, mask);
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
	}
}
