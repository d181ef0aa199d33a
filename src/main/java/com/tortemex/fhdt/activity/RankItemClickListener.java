/*
 * Opens RankDetailActivity for a tapped main rank row with its id, title, banner URL and update
 * time, and isboke false.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    RankItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        // position indexes rankItems directly, so the list must have no header rows shifting
        // positions.
        intent.putExtra("rid", activity.rankItems.get(position).rankId);
        intent.putExtra("title", activity.rankItems.get(position).title);
        intent.putExtra("banner",
                activity.rankItems.get(position).bannerUrl);
        intent.putExtra("time", activity.rankItems.get(position).updateTime);
        intent.putExtra("isboke", false);
        // NO_USER_ACTION keeps onUserLeaveHint from firing on the rank screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, RankDetailActivity.class);
        activity.startActivity(intent);
    }

}
