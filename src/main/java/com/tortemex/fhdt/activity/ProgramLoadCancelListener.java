/*
 * When the loading dialog is cancelled, cancels the pending audio list request and tells the user;
 * with no request stored, cancelling is silent.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class ProgramLoadCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    ProgramLoadCancelListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.audioListRequest != null) {
            activity.audioListRequest.cancel();
            activity.showToast(activity.getString(R.string.request_canceled));
        }
    }

}
