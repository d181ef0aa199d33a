/*
 * Starts a subscribe or unsubscribe request for one program tapped in the grid. The response and
 * error listeners are wired back to this instance, so they can reach the grid adapter's context
 * and favorite manager and the tapped program.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;

class FavToggleClickListener implements View.OnClickListener{
	
	final ProgramGridAdapter adapter;
	final Program program;

	FavToggleClickListener(ProgramGridAdapter adapter, Program program) {
		this.adapter = adapter;
		this.program = program;
	}

	@Override
	public void onClick(View v) {
		toggleFav(program);		
	}
	
	private void toggleFav(Program item) {
		// 已订阅时传"0"取消订阅，否则传"1"订阅
		ApiRequests.requestSubscription(adapter.favoriteManager.getFavoriteState(item) == 1 ? "0" : "1", item.getChannelId(), item.getProgramId(), 
				new FavToggleResponseListener(this), new FavToggleErrorListener(this), ProgramGridAdapter.class.getSimpleName());
	}

}
