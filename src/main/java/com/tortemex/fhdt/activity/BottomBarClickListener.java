/*
 * Delete-button handler for DownloadedActivity: it refuses an empty selection with a toast,
 * otherwise it shows the progress dialog and deletes the selected audio.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

import java.util.ArrayList;

/**
 * 删除选中的已下载音频
 */
class BottomBarClickListener implements View.OnClickListener {
	final DownloadedActivity activity;

	BottomBarClickListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null or empty selection stops here, so deleteItems is never called with nothing to
		// delete.
		if (activity.selectedItems == null || activity.selectedItems.size() == 0) {
			activity.showToast("您没有选择要删除的内容");
			return;
		}
		// The dialog is shown only if it exists and is not already showing.
		if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
		// A copy is passed, so later changes to selectedItems cannot change the batch being
		// deleted.
		activity.deleteItems(new ArrayList<AudioItem>(activity.selectedItems));
	}
}
