package com.tortemex.fhdt.view;

import android.view.View;

/**
 * 点击“加载更多”行
 */
class GetMoreClickListener implements View.OnClickListener {

	final RefreshAndGetMoreListView listView;

	GetMoreClickListener(RefreshAndGetMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.getMore();
	}
}
