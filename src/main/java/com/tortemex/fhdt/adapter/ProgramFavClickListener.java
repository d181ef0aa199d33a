/*
 * Posts message code 2, with no data, to the detail adapter's handler when the header's favorite
 * icon is tapped.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.view.View;

class ProgramFavClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;

	ProgramFavClickListener(ProgramDetailAdapter programDetailAdapter) {
		adapter = programDetailAdapter;
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}
}
