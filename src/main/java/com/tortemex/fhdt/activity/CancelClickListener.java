/*
 * Cancel/edit toggle for DownloadedActivity: it unmarks every selected item, empties the selection
 * and flips editMode. The selection is cleared in both directions, so each mode starts with
 * nothing chosen.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

/**
 * 编辑与取消编辑切换，清除已选
 */
class CancelClickListener implements View.OnClickListener {
	final DownloadedActivity activity;

	CancelClickListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (AudioItem item : activity.selectedItems) {
			item.setSelected(false);
		}
		activity.selectedItems.clear();
		activity.setEditMode(!activity.editMode);
	}
}
