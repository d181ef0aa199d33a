/*
 * Turns favorite-star messages into subscription requests. Message 0 sends action "0" for the
 * program's channel and program id with the cancel listeners. Message 1 sends "1" with the add
 * listeners. Both tag the request with the ProgramRemindFragment class name.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.tortemex.fhdt.fragment.ProgramRemindFragment;
import com.tortemex.fhdt.util.ApiRequests;

class RankDetailHandler extends Handler {

	final RankDetailActivity activity;

	RankDetailHandler(RankDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages delivered after the page closed are ignored. Any what other than 0 or 1 matches
		// no case and does nothing.
		if (!activity.isPageClosed()) {
			RankDetailProgram program = (RankDetailProgram) msg.obj;
			switch (msg.what) {
			case 0: {
				Response.Listener<String> listener = new RemindCancelResponseListener(this,
						program);
				Response.ErrorListener errorListener = new RemindCancelErrorListener(this);
				ApiRequests.requestSubscription("0", program.channelId,
						program.programId, listener, errorListener,
						ProgramRemindFragment.class.getSimpleName());
				break;
			}
			case 1: {
				Response.Listener<String> listener = new RemindAddResponseListener(this,
						program);
				Response.ErrorListener errorListener = new RemindAddErrorListener(this);
				ApiRequests.requestSubscription("1", program.channelId,
						program.programId, listener, errorListener,
						ProgramRemindFragment.class.getSimpleName());
				break;
			}
			}
		}
	}
}
