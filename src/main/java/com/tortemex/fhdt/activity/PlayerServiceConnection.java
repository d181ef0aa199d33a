/*
 * On binding, stores the player service on the activity and registers its player listener. When a
 * playlist is already loaded, it starts playing at playIndex. On disconnect the reference is
 * cleared so callers see no service.
 */
package com.tortemex.fhdt.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortemex.fhdt.service.PlayerBinder;

/**
 * 绑定播放服务后：监听播放状态，播放所选的音频
 */
class PlayerServiceConnection implements ServiceConnection {

	final NewPlayerActivity activity;

	PlayerServiceConnection(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.activity.playerService = ((PlayerBinder) service).getService();
		this.activity.playerService.addListener(this.activity.playerListener);
		if (this.activity.playList != null && this.activity.playList.size() > 0) {
			this.activity.playAt(this.activity.playList, this.activity.playIndex);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.activity.playerService = null;
	}
}
