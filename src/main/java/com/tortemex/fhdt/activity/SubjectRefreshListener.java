/*
 * Reloads the subject list from page 1 as a refresh, so the reply replaces the list instead of
 * being appended.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnRefreshListener;

class SubjectRefreshListener implements OnRefreshListener {
	final SubjectDetailActivity activity;
	SubjectRefreshListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.requestType = "refresh";
		activity.loadSubjects(activity.subject.getId());
	}
}
