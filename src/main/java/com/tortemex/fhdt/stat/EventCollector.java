/*
 * Lazily created singleton that resends statistics URLs kept in LocalDataStore. Each one is handed
 * to PushStatReporter.send with the application context.
 */
package com.tortemex.fhdt.stat;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.util.FMApplication;

import java.util.List;

/**
 * 事件上传：发送失败而存在本地的统计记录再发一次
 */
public class EventCollector {
	private static EventCollector instance;

	private EventCollector() {
	}

	public static synchronized EventCollector getInstance() {
		if (instance == null) {
			instance = new EventCollector();
		}
		return instance;
	}

	public void flush() {
		List<String> urls = LocalDataStore.getInstance().getStatUrls();
		// A null list means nothing is stored. This method only sends; it does not remove any
		// stored entries itself.
		if (urls != null) {
			for (String url : urls) {
				PushStatReporter.send(FMApplication.getInstance(), url);
			}
		}
	}
}
