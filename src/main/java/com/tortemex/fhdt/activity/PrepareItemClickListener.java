/*
 * Toggles the selection of a tapped audio item. Items that are already downloaded cannot be
 * selected; tapping one only shows a toast.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;

/**
 * 点击音频：选中或取消选中，已下载的提示已下载
 */
class PrepareItemClickListener implements AdapterView.OnItemClickListener {
	final PrepareDownloadActivity activity;

	PrepareItemClickListener(PrepareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into audioItems, so that list must match the
		// rows the adapter shows.
		AudioItem audio = activity.audioItems.get(position);
		if (activity.isDownloaded(audio)) {
			activity.showToast(activity.getString(R.string.audio_already_been_downloaded));
			return;
		}
		audio.setSelected(!audio.isSelected());
		// Called after every toggle so the activity can reflect the new selection state.
		activity.updateSelection();
	}
}
