/*
 * Handles the subscribe button: a click first calls the activity's submitSubscribe and then
 * finishes the activity, which closes the screen.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class AddSubscribeClickListener implements View.OnClickListener {
    final AddSubscribeActivity activity;
    AddSubscribeClickListener(AddSubscribeActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.submitSubscribe();
        activity.finish();
    }

}
