/*
 * Hides the view it watches once that view's right edge lands exactly on the activity's right
 * bound. It then sends message 1 so the handler shows hot-word view 10, which holds the same word
 * as entry 1.
 */
package com.tortemex.fhdt.activity;

import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.util.Logger;

class HotWordLayout1Listener implements View.OnLayoutChangeListener {
	final SearchActivity activity;
	HotWordLayout1Listener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		Logger.debug("zhangsan", "1 right = " + right);
		if (right == activity.rightBound) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = 10;
			activity.handler.sendMessage(msg);
			v.setVisibility(View.GONE);
		}
	}
}
