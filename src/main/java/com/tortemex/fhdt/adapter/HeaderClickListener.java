package com.tortemex.fhdt.adapter;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;

	HeaderClickListener(ProgramDetailAdapter programDetailAdapter) {
		adapter = programDetailAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(12);
	}
}
