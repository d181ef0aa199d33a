/*
 * Self-rescheduling job: flushes the shared EventCollector, then posts itself again on the
 * application's handler after statisticsInterval, so it repeats until it is removed from that
 * handler.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.stat.EventCollector;

/**
 * 定时上传统计
 */
final class StatisticsTask implements Runnable {
	final FMApplication application;

	StatisticsTask(FMApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		EventCollector.getInstance().flush();
		application.handler.postDelayed(this, application.statisticsInterval);
	}
}
