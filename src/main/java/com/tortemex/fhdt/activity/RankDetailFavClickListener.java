/*
 * Handles taps on a row's favorite star. It reads the program from the view's tag, then posts
 * message 0 to the activity's handler when that program counts as favorited, or message 1
 * otherwise.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class RankDetailFavClickListener implements View.OnClickListener {
	
	final RankDetailAdapter adapter;
	
	RankDetailFavClickListener(RankDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		RankDetailProgram program = (RankDetailProgram) v.getTag();
		if (adapter.activity.favoriteHelper.getFavoriteOrDefault(program.programId, program.favorite) == 1) {
			adapter.activity.handler.obtainMessage(0, program).sendToTarget();
		} else {
			adapter.activity.handler.obtainMessage(1, program).sendToTarget();
		}
	}
}
