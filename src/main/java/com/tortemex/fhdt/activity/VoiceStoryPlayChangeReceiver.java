/*
 * Broadcast receiver that, for any intent it receives, logs and makes the VoiceStoryActivity
 * adapter redraw. Each cell then re-reads the player state and its highlight in getView.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.util.Logger;

class VoiceStoryPlayChangeReceiver extends BroadcastReceiver {

    final VoiceStoryActivity activity;

    VoiceStoryPlayChangeReceiver(VoiceStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(VoiceStoryActivity.TAG, "PlayChangeReceiver");
        activity.adapter.notifyDataSetChanged();
    }
}
