/*
 * Click handler for the fourth home entry image: it records a click labelled "下载" (download), then
 * opens the downloaded-items page. The adapter's context is cast to Activity, so it must be one.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;

class DownloadClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    DownloadClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(adapter.context, "下载");
        ActivityLauncher.openDownloadedPager((Activity) adapter.context);
    }
}
