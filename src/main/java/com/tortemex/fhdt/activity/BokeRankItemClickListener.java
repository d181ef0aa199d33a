/*
 * Opens RankDetailActivity for a tapped row of the second rank list, passing its id, title, banner
 * URL and update time with isboke set to true; RankItemClickListener sends the same extras with
 * false.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BokeRankItemClickListener implements AdapterView.OnItemClickListener {

    final RankActivity activity;

    BokeRankItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        // position indexes bokeRankItems directly, so the list must have no header rows shifting
        // positions.
        intent.putExtra("rid", activity.bokeRankItems.get(position).rankId);
        intent.putExtra("title",
                activity.bokeRankItems.get(position).title);
        intent.putExtra("banner",
                activity.bokeRankItems.get(position).bannerUrl);
        intent.putExtra("time", activity.bokeRankItems.get(position).updateTime);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the rank screen from getting onUserLeaveHint for this
        // switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("isboke", true);
        intent.setClass(activity, RankDetailActivity.class);
        activity.startActivity(intent);
    }

}
