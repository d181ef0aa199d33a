/*
 * Broadcast receiver that reloads DownloadedActivity's list, keeping its current edit mode.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 已下载数变化或播放的节目变化时刷新列表
 */
class DownloadReceiver extends BroadcastReceiver {
	final DownloadedActivity activity;

	DownloadReceiver(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the page has closed are ignored.
		if (!activity.isPageClosed()) {
			activity.refreshList(activity.editMode);
		}
	}
}
