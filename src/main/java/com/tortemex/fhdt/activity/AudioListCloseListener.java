/*
 * Click listener that closes AudioListActivity by finishing it, so any view bound to it acts as a
 * close button.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class AudioListCloseListener implements View.OnClickListener {

    final AudioListActivity activity;

    AudioListCloseListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
