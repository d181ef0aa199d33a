/*
 * Turns message codes posted to a Handler into show and hide calls on the activity's two progress
 * dialogs. 200 and 201 control the loading dialog, and 3 and 4 control the send dialog.
 * PlayerServiceListener posts exactly these codes for loading and buffering events. Each case
 * checks isShowing first, so repeated or out-of-order messages do nothing extra.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {

    final NewPlayerActivity activity;

    DialogHandler(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can still be queued after the page closes. Touching a finished activity's
        // dialogs can throw, so they are dropped here.
        if (this.activity.isPageClosed()) {
            return;
        }
        switch (msg.what) {
            case 200:
                // Show loading progress.
                if (this.activity.loadingProgress != null && !this.activity.loadingProgress.isShowing()) {
                    this.activity.loadingProgress.show();
                }
                break;

            case 201:
                // Hide loading progress.
                if (this.activity.loadingProgress != null && this.activity.loadingProgress.isShowing()) {
                    this.activity.loadingProgress.dismiss();
                }
                break;

            case 3:
                // Show send progress.
                if (this.activity.sendProgress != null && !this.activity.sendProgress.isShowing()) {
                    this.activity.sendProgress.show();
                }
                break;

            case 4:
                // Hide send progress.
                if (this.activity.sendProgress != null && this.activity.sendProgress.isShowing()) {
                    this.activity.sendProgress.dismiss();
                }
                break;

            // Any other code is ignored.
            default:
                break;
        }
    }
}
