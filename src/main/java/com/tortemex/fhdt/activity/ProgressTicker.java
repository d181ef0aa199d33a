/*
 * A Runnable that refreshes the player UI and then re-posts itself on uiHandler one second later.
 * Rescheduling stops once the page is closed. Posting it twice would give two refreshes per
 * second.
 */
package com.tortemex.fhdt.activity;

class ProgressTicker implements Runnable {

    final NewPlayerActivity activity;

    ProgressTicker(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isPageClosed()) {
            return;
        }
        this.activity.refreshPlayerUi();
        this.activity.uiHandler.postDelayed(this, 1000L);
    }
}
