/*
 * Click handler for a home row header: it records a click labelled with the row name, then opens
 * the listing for that row's category id, channel id and channel name through
 * ActivityLauncher.openByCategoryId. The values are stored when the row is bound, so the listener
 * keeps them even if the row data later changes.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;

class RowClickListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final String name;
    final int categoryId;
    final int channelId;
    final String channelName;

    RowClickListener(HomeAdapter adapter, String name, int categoryId, int channelId, String channelName) {
        this.adapter = adapter;
        this.name = name;
        this.categoryId = categoryId;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(adapter.context, name);
        ActivityLauncher.openByCategoryId((Activity) adapter.context, categoryId, channelId, channelName);
    }
}
