/*
 * Runnable that refreshes NewPlayerActivity's exit timer display once a second on uiHandler.
 */
package com.tortemex.fhdt.activity;

/**
 * 每秒刷新定时退出的剩余时间
 */
class ExitTimerTicker implements Runnable {

	final NewPlayerActivity activity;

	ExitTimerTicker(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.isPageClosed()) {
			return;
		}
		this.activity.updateExitTimerDisplay();
		// Reposts itself, so the loop runs until the page closes.
		this.activity.uiHandler.postDelayed(this, 1000L);
	}
}
