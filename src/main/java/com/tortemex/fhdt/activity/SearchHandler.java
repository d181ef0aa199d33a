/*
 * Runs the search screen's handler messages. For message 1, it makes visible the hot-word view
 * whose index is carried in arg1.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchHandler extends Handler {
	final SearchActivity activity;
	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// 显示 arg1 指定的热词
				activity.hotWordViews[msg.arg1].setVisibility(View.VISIBLE);
				break;
			}
	}
}
