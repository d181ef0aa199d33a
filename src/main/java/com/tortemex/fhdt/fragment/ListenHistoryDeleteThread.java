/*
 * Removes the fragment's selected history items from LocalDataStore on its own thread, then
 * signals completion by sending message 0 to the fragment's handler.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.db.LocalDataStore;

/**
 * @ClassName: ListenHistoryDeleteThread
 *
 */

class ListenHistoryDeleteThread extends Thread {
	final ListenHistoryFragment historyFragment;

	ListenHistoryDeleteThread(ListenHistoryFragment historyFragment) {
		this.historyFragment = historyFragment;
	}

	@Override
	public void run() {

		LocalDataStore.getInstance().removeListenHistory(historyFragment.selectedItems);
		historyFragment.handler.sendEmptyMessage(0);

	}
}
