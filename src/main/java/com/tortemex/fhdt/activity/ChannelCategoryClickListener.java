/*
 * Item-click handler for ProgramListActivity's sub-channel list. It passes the category at the
 * clicked position and the row view to selectCategory, so categories must be in the same order as
 * the adapter's rows.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击左侧的子频道
 */
class ChannelCategoryClickListener implements AdapterView.OnItemClickListener {
	final ProgramListActivity activity;

	ChannelCategoryClickListener(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectCategory(activity.categories.get(position), view);
	}
}
