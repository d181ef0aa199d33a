/*
 * Load-more hook for the remind list; its callback changes no state and starts no request.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.GetMoreListener;

class ProgramRemindLoadMoreListener implements GetMoreListener {

	final ProgramRemindFragment fragment;

	ProgramRemindLoadMoreListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onLoadMore() {
	}

}
