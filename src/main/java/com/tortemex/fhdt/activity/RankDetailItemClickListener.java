package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

class RankDetailItemClickListener implements AdapterView.OnItemClickListener {
	
	final RankDetailActivity activity;
	
	RankDetailItemClickListener(RankDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if (arg2 != 0) {
			activity.openProgram(activity.programList.get(arg2 - 1).programId,
					activity.programList.get(arg2 - 1).channelId,
					activity.programList.get(arg2 - 1).categoryId);
		}
	}
}
