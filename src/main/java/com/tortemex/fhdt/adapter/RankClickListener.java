/*
 * Click handler for the first home entry image: it records a click labelled "排行" (ranking) and
 * opens the rank page. The adapter's context is cast to Activity, so it must be one.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;

class RankClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    RankClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(adapter.context, "排行");
        ActivityLauncher.openRank((Activity) adapter.context);
    }
}
