/*
 * Redraws the detail screen's program list whenever a broadcast arrives, by telling its adapter
 * that its data changed.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdapterRefreshReceiver extends BroadcastReceiver {
    final ProgramDetailActivity activity;
    
    AdapterRefreshReceiver(ProgramDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skipped while the adapter is still null, so an early broadcast does nothing.
        if (activity.programAdapter != null) {
            activity.programAdapter.notifyDataSetChanged();
        }
    }

}
