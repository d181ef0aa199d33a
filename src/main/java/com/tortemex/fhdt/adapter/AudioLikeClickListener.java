package com.tortemex.fhdt.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

class AudioLikeClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;
	final AudioItem audioItem;

	AudioLikeClickListener(ProgramDetailAdapter programDetailAdapter,
			AudioItem i) {
		adapter = programDetailAdapter;
		audioItem = i;
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 10;
		Bundle bB = new Bundle();
		bB.putSerializable("ai", audioItem);
		msg.setData(bB);
		adapter.handler.sendMessage(msg);
	}
}
