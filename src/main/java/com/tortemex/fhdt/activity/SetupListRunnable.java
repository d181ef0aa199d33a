/*
 * A runnable for the player page that settles which play list to use, builds the list, and then
 * starts playback or loading.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.PlayerState;

/**
 * 列表有了尺寸之后：建立播放页列表，再开始播放（或先加载播放列表）；没有带播放列表（从通知栏进入）时显示正在播放的列表
 */
class SetupListRunnable implements Runnable {

	final NewPlayerActivity activity;

	SetupListRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.isPageClosed()) {
			return;
		}
		// The activity's own list is kept when it is non-empty; only otherwise are the global
		// PlayerState list and index taken.
		if ((this.activity.playList == null || this.activity.playList.isEmpty()) && PlayerState.getPlayList() != null) {
			this.activity.playList = PlayerState.getPlayList();
			this.activity.playIndex = PlayerState.getPlayIndex();
		}
		this.activity.setupList();
		this.activity.playOrLoad();
	}
}
