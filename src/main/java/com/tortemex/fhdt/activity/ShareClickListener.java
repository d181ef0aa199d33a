/*
 * Starts sharing to the activity's currently selected platform when the view is tapped.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final ShareContentActivity activity;
	ShareClickListener(ShareContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareTo(activity.platform);
	}
}
