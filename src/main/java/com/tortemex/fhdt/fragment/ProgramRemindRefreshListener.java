/*
 * On pull to refresh, switches the remind fragment to refresh mode and reloads its programs.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.PullRefreshListener;

class ProgramRemindRefreshListener implements PullRefreshListener {

	final ProgramRemindFragment fragment;

	ProgramRemindRefreshListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onRefresh() {
		// Setting this first means the response listeners skip the loading dialog, which they
		// dismiss only in get mode.
		fragment.loadMode = "refresh";
		fragment.loadPrograms();
	}

}
