package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class RequestDCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    RequestDCancelListener(ProgramDetailActivity paramProgramDetailActivity) {
        this.activity = paramProgramDetailActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.requestTask != null) {
            activity.requestTask.cancel();
            activity.showToast(activity.getString(R.string.request_canceled));
        }
    }

}
