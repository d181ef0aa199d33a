/*
 * Any button on dialog 1 discards that managed dialog so it is rebuilt on its next show, then
 * shows dialog 0.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DetailDialogClickListener implements DialogInterface.OnClickListener {
    final ProgramDetailActivity activity;
    DetailDialogClickListener(ProgramDetailActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1);
        activity.showDialog(0);
    }
}
