/*
 * Click listener that keeps a fixed what code, row position and open flag. On a click it posts
 * them as one message to the search fragment's handler, with the position under mInt and the flag
 * under mBoolean.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 音频行上的按钮：把消息（mInt 位置，mBoolean 菜单展开与否）发给 SearchHandler
 */
class SearchAudioMenuClickListener implements View.OnClickListener {
	final SearchFragment fragment;
	final int what;
	final int position;
	final boolean open;

	SearchAudioMenuClickListener(SearchFragment fragment, int what, int position, boolean open) {
		this.fragment = fragment;
		this.what = what;
		this.position = position;
		this.open = open;
	}

	@Override
	public void onClick(View v) {
		// Taking the message from fragment.handler makes that handler its target for sendToTarget.
		Message msg = fragment.handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt("mInt", position);
		data.putBoolean("mBoolean", open);
		msg.setData(data);
		msg.sendToTarget();
	}
}
