/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves:
 * it records each event, page and session call in memory on this device instead of sending it.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	private static final List<String> events = new ArrayList<String>();

	private static synchronized void record(String kind, String name, Map<String, String> values) {
		events.add(kind + ":" + name + (values == null ? "" : values.toString()));
	}

	/** What has been recorded, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	public static void onEvent(Context context, String eventId) {
		record("event", eventId, null);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> values) {
		record("event", eventId, values);
	}

	public static void onKVEventBegin(Context context, String eventId, HashMap<String, String> values, String flag) {
		record("begin", eventId + "/" + flag, values);
	}

	public static void onKVEventEnd(Context context, String eventId, String flag) {
		record("end", eventId + "/" + flag, null);
	}

	public static void onPageStart(String page) {
		record("pageStart", page, null);
	}

	public static void onPageEnd(String page) {
		record("pageEnd", page, null);
	}

	public static void onResume(Context context) {
		record("resume", context.getClass().getSimpleName(), null);
	}

	public static void onPause(Context context) {
		record("pause", context.getClass().getSimpleName(), null);
	}
}
