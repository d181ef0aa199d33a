package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;
    DetailCancelListener(ProgramDetailActivity paramProgramDetailActivity){
        this.activity=paramProgramDetailActivity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(1);
        activity.showDialog(0);
    }
}
