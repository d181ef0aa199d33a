/*
 * A Handler callback for the ranking detail page that starts a single-song download and then
 * refreshes the list state.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.adapter.MusicListAdapter;

class RankingMessageCallback implements Handler.Callback {
	final MusicRankingDetailActivity activity;
	RankingMessageCallback(MusicRankingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false for a closed page or any other what code leaves the message to the
		// Handler's own handleMessage.
		if (activity.isPageClosed() || msg.what != 10086) {
			return false;
		}
		// 下载某单曲，obj 为位置
		MusicListAdapter.downloadMusic(activity, activity.musics.get((Integer) msg.obj));
		activity.updateListState();
		return true;
	}
}
