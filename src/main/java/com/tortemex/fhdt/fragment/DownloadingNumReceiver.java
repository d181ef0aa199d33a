/*
 * Receiver that refreshes the downloading count on the owning DownloadedPagerFragment, skipping
 * the update when the page is detached or its view is gone so destroyed views are not touched.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载队列变化时更新正在下载的个数
 */
class DownloadingNumReceiver extends BroadcastReceiver {
	final DownloadedPagerFragment fragment;

	DownloadingNumReceiver(DownloadedPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!fragment.isPageClosed()) {
			fragment.updateDownloadingCount();
		}
	}
}
