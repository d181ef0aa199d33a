package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.db.LocalDataStore;

/**
 * @ClassName: ListenHistoryLoader
 *
 */

class ListenHistoryLoader extends Thread {
	final ListenHistoryFragment historyFragment;

	ListenHistoryLoader(ListenHistoryFragment historyFragment) {
		this.historyFragment = historyFragment;
	}

	@Override
	public void run() {

		LocalDataStore.getInstance().removeListenHistory(historyFragment.selectedItems);
		historyFragment.handler.sendEmptyMessage(0);

	}
}
