/*
 * Runs when the category loading dialog is cancelled: it cancels a pending category request and
 * shows a toast. Unlike the album screen, the category screen stays open.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class CategoryCancelListener implements DialogInterface.OnCancelListener {
	final MusicCategoryActivity activity;
	CategoryCancelListener(MusicCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.categoryRequest != null) {
			activity.categoryRequest.cancel();
			activity.showToast(activity.getString(R.string.toast_cancel_loading));
		}
	}
}
