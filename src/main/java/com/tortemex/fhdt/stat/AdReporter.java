/*
 * Builds statistics records of the form time#event#k=v$k=v and hands them to PushStatReporter.
 * Each public method differs only in the event name it passes to post.
 */
package com.tortemex.fhdt.stat;

import com.tortemex.fhdt.util.DeviceInfoUtil;

import java.util.Map;

/**
 * 广告、播放、提醒等统计：参数写成一条记录 "时间#事件#k=v$k=v" 上报
 */
public class AdReporter {

	/** 使用时长、喜欢等 */
	public static void report(Map<String, String> params) {
		post("report", params);
	}

	/** 焦点图广告 */
	public static void reportAd(Map<String, String> params) {
		post("ad", params);
	}

	/** 节目提醒 */
	public static void reportRemind(Map<String, String> params) {
		post("remind", params);
	}

	public static void reportMusicStart(Map<String, String> params) {
		post("musicstart", params);
	}

	public static void reportMusicPlay(Map<String, String> params) {
		post("musicplay", params);
	}

	public static void reportAudioStart(Map<String, String> params) {
		post("audiostart", params);
	}

	public static void reportAudioPlay(Map<String, String> params) {
		post("audioplay", params);
	}

	/** 播放前广告 */
	public static void reportAdRecord(Map<String, String> params) {
		post("adplay", params);
	}

	/**
	 * The separator is empty before the first pair and $ after it, and pairs follow the map's
	 * iteration order. For example, event ad with {id=7, pos=2} gives time#ad#id=7$pos=2, and an
	 * empty map gives time#ad#.
	 */
	private static void post(String event, Map<String, String> params) {
		StringBuilder record = new StringBuilder(DeviceInfoUtil.getInstance().getCurrentDateTime());
		record.append('#').append(event).append('#');
		String separator = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			record.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
			separator = "$";
		}
		PushStatReporter.report(record.toString());
	}
}
