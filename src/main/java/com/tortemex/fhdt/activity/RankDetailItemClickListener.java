/*
 * Opens the tapped program. Position 0 is the header, so taps there are ignored, and row n maps to
 * programList[n - 1], matching the adapter's layout.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

class RankDetailItemClickListener implements AdapterView.OnItemClickListener {
	
	final RankDetailActivity activity;
	
	RankDetailItemClickListener(RankDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != 0) {
			activity.openProgram(activity.programList.get(position - 1).programId,
					activity.programList.get(position - 1).channelId,
					activity.programList.get(position - 1).categoryId);
		}
	}
}
