/*
 * Click handler for the third home entry image: it records a click labelled "订阅" (subscribe) and
 * opens the subscribe page, passing null as the second argument to ActivityLauncher.openSubscribe.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;

class SubscribeClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    SubscribeClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(adapter.context, "订阅");
        ActivityLauncher.openSubscribe((Activity) adapter.context, null);
    }
}
