/*
 * Handler callback for MusicAlbumActivity that acts only on message what 10086. Its obj is a list
 * position; the song at that position in musics is downloaded and the list state is refreshed.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.adapter.MusicListAdapter;

class AlbumMessageCallback implements Handler.Callback {
	final MusicAlbumActivity activity;
	AlbumMessageCallback(MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false for a closed page or any other message lets the Handler's own
		// handleMessage run.
		if (activity.isPageClosed() || msg.what != 10086) {
			return false;
		}
		// 下载某单曲，obj 为位置
		MusicListAdapter.downloadMusic(activity, activity.musics.get((Integer) msg.obj));
		activity.updateListState();
		return true;
	}
}
