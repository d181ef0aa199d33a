/*
 * On a playback-change broadcast, refreshes the detail screen's program adapter and also the
 * adapter wrapped inside the list view's header adapter, so both redraw with the new playing
 * state.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.tortemex.fhdt.util.Logger;

class PlayChangeReceiver extends BroadcastReceiver {

    final ProgramDetailActivity activity;

    PlayChangeReceiver(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(ProgramDetailActivity.TAG, "PlayChangeReceiver");
        activity.programAdapter.notifyDataSetChanged();
        // The cast needs the list to carry header or footer views, since only then does ListView
        // wrap its adapter in a HeaderViewListAdapter.
        HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter) activity.listView
                .getAdapter();
        if (headerViewAdapter != null) {
            BaseAdapter baseAdapter = (BaseAdapter) headerViewAdapter.getWrappedAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }

    }

}
