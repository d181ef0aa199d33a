/*
 * Cancelling the unsubscribe dialog cancels the pending request, shows the cancelled toast and has
 * the activity clear its stored request.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class UnsubscribeCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    UnsubscribeCancelListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.unsubscribeRequest != null) {
            activity.unsubscribeRequest.cancel();
            activity.showToast(activity.getString(R.string.request_canceled));
            // Unlike the subscribe cancel path, the stored request is cleared afterwards.
            activity.clearUnsubscribeRequest();
        }
    }

}
