/*
 * Broadcast receiver that calls reloadData on the owning DownloadedProgramFragment for any
 * broadcast it receives; unlike DownloadingNumReceiver, it does not check whether the page is
 * closed first.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 已下载数变化时重新读取已下载的节目
 */
class DownloadedNumReceiver extends BroadcastReceiver {
	final DownloadedProgramFragment fragment;

	DownloadedNumReceiver(DownloadedProgramFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.reloadData();
	}
}
