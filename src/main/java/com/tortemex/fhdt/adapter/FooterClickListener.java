package com.tortemex.fhdt.adapter;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;

	FooterClickListener(ProgramDetailAdapter programDetailAdapter) {
		adapter = programDetailAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(13);
	}
}
