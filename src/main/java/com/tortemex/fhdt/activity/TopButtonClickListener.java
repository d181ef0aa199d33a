/*
 * Hands the activity's whole downloaded list to playAudio with index 0 and the "downloaded"
 * source.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * 从第一个开始播放该节目全部已下载的音频
 */
class TopButtonClickListener implements View.OnClickListener {
	final DownloadedActivity activity;

	TopButtonClickListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when the list is null or empty, so get(0) cannot throw.
		if (activity.downloadedItems != null && activity.downloadedItems.size() > 0) {
			activity.playAudio(activity.downloadedItems, activity.downloadedItems.get(0), "downloaded", 0, false);
		}
	}
}
