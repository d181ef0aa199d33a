/*
 * Runnable posted by AutoScrollLoopViewPager; each run calls the pager's scrollOnce.
 */
package com.tortemex.fhdt.view;

class AutoScrollTask implements Runnable {
	final AutoScrollLoopViewPager pager;

	AutoScrollTask(AutoScrollLoopViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.scrollOnce();
	}
}
