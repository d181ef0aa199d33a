/*
 * When dialog 1 is cancelled, drops it from the activity's managed-dialog cache so it is rebuilt
 * next time, and shows dialog 0 in its place.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;
    DetailCancelListener(ProgramDetailActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(1);
        activity.showDialog(0);
    }
}
