/*
 * Sends message code 10 to the detail adapter's handler when an audio row's like icon is tapped.
 * The row's AudioItem goes serialized under Bundle key "ai", the same key the download listener
 * uses.
 */
package com.tortemex.fhdt.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

class AudioLikeClickListener implements View.OnClickListener {

	final ProgramDetailAdapter adapter;
	final AudioItem audioItem;

	AudioLikeClickListener(ProgramDetailAdapter programDetailAdapter,
			AudioItem audioItem) {
		adapter = programDetailAdapter;
		this.audioItem = audioItem;
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 10;
		Bundle bundle = new Bundle();
		bundle.putSerializable("ai", audioItem);
		msg.setData(bundle);
		adapter.handler.sendMessage(msg);
	}
}
