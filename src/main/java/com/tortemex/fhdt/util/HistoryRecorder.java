/*
 * Syncs listen history to the server through ApiRequests. record sends a single audio as a
 * one-item list, and removeListenHistory sends the given list. Both use this class's TAG as the
 * request tag.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * 收听历史同步到服务器（record 接口，仅登录用户）：播放时添加，删除历史时移除
 */
public class HistoryRecorder {
	static final String TAG = "HistoryRecorder";

	public static void record(AudioItem audio) {
		List<PlayableAudio> audios = new ArrayList<PlayableAudio>();
		audios.add(audio);
		// Both callbacks are null, so the outcome of the request is not reported back.
		ApiRequests.requestAddListenHistory(null, null, ApiRequests.buildItemJson(audios), TAG);
	}

	public static void removeListenHistory(List<PlayableAudio> playables) {
		ApiRequests.requestRemoveListenHistory(null, null, ApiRequests.buildItemJson(playables), TAG);
	}
}
