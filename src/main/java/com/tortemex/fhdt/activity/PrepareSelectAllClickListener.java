/*
 * Toggles select-all over the audio that is not yet downloaded. It first checks whether every such
 * item is already selected, then either selects all of them or clears every selection.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

/**
 * 全选未下载的音频；已全选时全部取消
 */
class PrepareSelectAllClickListener implements View.OnClickListener {
	final PrepareDownloadActivity activity;

	PrepareSelectAllClickListener(PrepareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean allSelected = true;
		for (AudioItem audio : activity.audioItems) {
			if (!activity.isDownloaded(audio) && !audio.isSelected()) {
				allSelected = false;
			}
		}
		for (AudioItem audio : activity.audioItems) {
			// Downloaded items always end up unselected. For example, with three undownloaded
			// items of which two are selected, allSelected is false and all three become selected.
			audio.setSelected(!allSelected && !activity.isDownloaded(audio));
		}
		activity.updateSelection();
	}
}
