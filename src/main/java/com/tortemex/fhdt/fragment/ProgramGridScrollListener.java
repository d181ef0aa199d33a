/*
 * Asks ProgramListFragment for the next page when scrolling stops with the last item visible.
 * Because it acts only on the idle state, one scroll to the bottom triggers one call, not one per
 * scroll event.
 */
package com.tortemex.fhdt.fragment;

import android.widget.AbsListView;

/**
 * 节目表格滑到底部时加载下一页
 */
class ProgramGridScrollListener implements AbsListView.OnScrollListener {
	final ProgramListFragment fragment;

	ProgramGridScrollListener(ProgramListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On an empty grid, getCount() - 1 is -1 and getLastVisiblePosition also returns -1, so
		// loadMore is called then too.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			fragment.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
