/*
 * Sends empty message code 13 to the detail adapter's handler when the description row's sort
 * button is tapped.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

class SortClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;

	SortClickListener(ProgramDetailAdapter programDetailAdapter) {
		adapter = programDetailAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(13);
	}
}
