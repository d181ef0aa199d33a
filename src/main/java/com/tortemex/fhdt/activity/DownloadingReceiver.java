/*
 * Broadcast receiver that reloads DownloadingActivity's list while the page is open.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载队列或进度变化时刷新列表
 */
class DownloadingReceiver extends BroadcastReceiver {
	final DownloadingActivity activity;

	DownloadingReceiver(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the page has closed are ignored.
		if (!activity.isPageClosed()) {
			activity.refreshList();
		}
	}
}
