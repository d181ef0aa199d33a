/*
 * Load-more callback. It marks the request as getMore, advances the fragment's page by one, and
 * only then asks it to load subjects.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnLoadMoreListener;

/**
 * 加载下一页专题
 */
class SubjectListLoadMoreListener implements OnLoadMoreListener {
	final SubjectFragment fragment;

	SubjectListLoadMoreListener(SubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.requestType = "getMore";
		fragment.page++;
		fragment.loadSubjects();
	}
}
