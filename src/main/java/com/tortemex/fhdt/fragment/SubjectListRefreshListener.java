/*
 * Refresh callback. It marks the request as refresh, resets the page to 1, and only then asks the
 * fragment to load subjects.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

/**
 * 下拉刷新专题列表
 */
class SubjectListRefreshListener implements OnRefreshListener {
	final SubjectFragment fragment;

	SubjectListRefreshListener(SubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.requestType = "refresh";
		fragment.page = 1;
		fragment.loadSubjects();
	}
}
