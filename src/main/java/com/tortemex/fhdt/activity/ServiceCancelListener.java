/*
 * Runs when the player-service progress dialog is cancelled. It stops playback immediately and
 * tells the user. With no bound service nothing happens. If stopping throws, the error is only
 * printed and the toast is skipped.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class ServiceCancelListener implements DialogInterface.OnCancelListener {

    final NewPlayerActivity activity;

    ServiceCancelListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.activity.playerService != null) {
            try {
                this.activity.playerService.stopPlaybackNow();
                this.activity.showToast(this.activity.getString(R.string.player_service_cancelled));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
