package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.LoadMoreListener2;

class ProgramRemindLoadMoreListener implements LoadMoreListener2 {

	final ProgramRemindFragment fragment;

	ProgramRemindLoadMoreListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onLoadMore() {
	}

}
