/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry serves: an Activity of
 * support-v4's FragmentActivity whose support action bar is the platform's own.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
