package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SubscribeCancelListener implements DialogInterface.OnCancelListener{
    final ProgramDetailActivity activity;
    SubscribeCancelListener(ProgramDetailActivity paramProgramDetailActivity){
        this.activity=paramProgramDetailActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.taskU != null) {
            activity.taskU.cancel();
            activity.showToast(activity.getString(R.string.request_canceled));
        }
    }
}
