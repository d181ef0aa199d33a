/*
 * Made on each bind of the program row. It toggles subscription for the AudioItem it was given by
 * calling the activity's toggleSubscribe; which view was clicked is ignored.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

class SubscribeClickListener implements View.OnClickListener {

    final PlayerListAdapter adapter;
    final AudioItem item;

    SubscribeClickListener(PlayerListAdapter adapter, AudioItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleSubscribe(item);
    }
}
