package com.tortemex.fhdt.activity;

/**
 * 每秒刷新定时退出的剩余时间
 */
class RefreshTicker implements Runnable {

	final NewPlayerActivity activity;

	RefreshTicker(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.isPageClosed()) {
			return;
		}
		this.activity.updateProgressDisplay();
		this.activity.uiHandler.postDelayed(this, 1000L);
	}
}
