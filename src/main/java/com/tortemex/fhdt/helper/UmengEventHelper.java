package com.tortemex.fhdt.helper;

import android.content.Context;

import com.tortemex.fhdt.entity.AudioItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计：界面上的操作记为事件
 */
public class UmengEventHelper {

	public static void onEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	/** 首页上的点击 */
	public static void recordClick(Context context, String name) {
		onEvent(context, name);
	}

	/** 设置页上的操作 */
	public static void logEvent(Context context, String event) {
		onEvent(context, event);
	}

	public static void trackEvent(Context context, String event) {
		onEvent(context, event);
	}

	/** 删除了下载的节目 */
	public static void onAudioDeleted(Context context) {
		onEvent(context, "downloadDelete");
	}

	/**
	 * The item must not be null; its program id and audio id are sent as string parameters.
	 */
	public static void onAudioDeleted(Context context, AudioItem item) {
		MobclickAgent.onEvent(context, "downloadDelete", audioParams(item));
	}

	/** 删除了收听历史 */
	public static void onListenHistoryDeleted(Context context) {
		onEvent(context, "historyDeleted");
	}

	/** 从收听历史播放 */
	public static void onHistoryPlay(Context context) {
		onEvent(context, "historyPlay");
	}

	/** 播放本地（已下载）的节目 */
	public static void onLocalPlay(Context context, AudioItem item) {
		MobclickAgent.onEvent(context, "localPlay", audioParams(item));
	}

	/**
	 * The ids are turned into strings by concatenation, so for example 0 becomes "0".
	 */
	private static HashMap<String, String> audioParams(AudioItem item) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("programid", item.getProgramid() + "");
		params.put("audioid", item.getAudioId() + "");
		return params;
	}
}
