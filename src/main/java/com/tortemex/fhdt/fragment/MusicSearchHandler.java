/*
 * Starts a download for the search fragment when message 10086 arrives, taking the song's index in
 * musicList from msg.obj, which must be an Integer. Messages are dropped once the page is closed.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: MusicSearchHandler
 *
 */
class MusicSearchHandler extends Handler {

	final MusicSearchFragment fragment;

	MusicSearchHandler(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isPageClosed())
			return;
		switch (msg.what) {
		case 10086:
			int position = (Integer) msg.obj;
			fragment.downloadMusic(fragment.musicList, position, "search");
			break;
		default:
			break;
		}
	}
}
