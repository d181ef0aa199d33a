/*
 * Saves the path this listener was built with as the chosen download location. It then refreshes
 * the storage screen's path and free-space display.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

class StorageSelectClickListener implements View.OnClickListener {
	final StorageConfigureActivity activity;
	final String path;
	StorageSelectClickListener(StorageConfigureActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		PreferenceHelper.getInstance().putString(DownloadPathUtil.PATH_KEY, path);
		activity.updatePathDisplay();
		activity.updateSpaceDisplay();
	}
}
