/*
 * Posts message code 1, with no data attached, to the detail adapter's handler when the header's
 * buy button is tapped.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.view.View;

class BuyClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;

	BuyClickListener(ProgramDetailAdapter programDetailAdapter) {
		adapter = programDetailAdapter;
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}
}
