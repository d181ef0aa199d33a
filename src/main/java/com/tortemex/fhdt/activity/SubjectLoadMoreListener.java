/*
 * Asks for the next subject page and marks the request as load more. The reply is then appended,
 * and a failure can undo the page increment.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnLoadMoreListener;

class SubjectLoadMoreListener implements OnLoadMoreListener {
	final SubjectDetailActivity activity;
	SubjectLoadMoreListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.requestType = "getMore";
		activity.page++;
		activity.loadSubjects(activity.subject.getId());
	}
}
