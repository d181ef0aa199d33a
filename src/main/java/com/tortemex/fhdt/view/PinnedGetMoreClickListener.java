/*
 * Click listener on the list footer text; getMore ignores the click while a load is running or
 * when there is no next page.
 */
package com.tortemex.fhdt.view;

import android.view.View;

/**
 * 点击 PinnedSectionListView 的“加载更多”行
 */
class PinnedGetMoreClickListener implements View.OnClickListener {

	final PinnedSectionListView listView;

	PinnedGetMoreClickListener(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.getMore();
	}
}
