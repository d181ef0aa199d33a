/*
 * Cancelling the subscribe dialog cancels the pending subscribe request and shows the cancelled
 * toast; nothing happens when no request is stored.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SubscribeCancelListener implements DialogInterface.OnCancelListener{
    final ProgramDetailActivity activity;
    SubscribeCancelListener(ProgramDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.subscribeRequest != null) {
            activity.subscribeRequest.cancel();
            activity.showToast(activity.getString(R.string.request_canceled));
        }
    }
}
