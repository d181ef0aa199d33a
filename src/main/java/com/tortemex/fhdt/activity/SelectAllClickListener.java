/*
 * Toggles select-all on the downloaded page, using the button's own label as its state: "全选"
 * selects every item, and any other label clears them all.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

/**
 * 全选或撤消全选
 */
class SelectAllClickListener implements View.OnClickListener {
	final DownloadedActivity activity;

	SelectAllClickListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean selectAll = "全选".equals(activity.selectAllButton.getText().toString());
		// selectedItems is rebuilt from scratch, so items picked one by one before are replaced by
		// all or none.
		activity.selectedItems.clear();
		for (AudioItem item : activity.downloadedItems) {
			item.setSelected(selectAll);
		}
		if (selectAll) {
			activity.selectedItems.addAll(activity.downloadedItems);
			activity.selectAllButton.setText("撤消");
			activity.enableDeleteButton();
		} else {
			activity.selectAllButton.setText("全选");
			activity.disableDeleteButton();
		}
		activity.adapter.notifyDataSetChanged();
	}
}
