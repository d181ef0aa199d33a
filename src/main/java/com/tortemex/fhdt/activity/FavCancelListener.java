/*
 * Runs when the favourite progress dialog is cancelled. It cancels the stored favourite request
 * and shows a toast. If no request was stored, cancelling does nothing, not even the toast.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class FavCancelListener implements DialogInterface.OnCancelListener {

    final NewPlayerActivity activity;

    FavCancelListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.activity.favRequest != null) {
            this.activity.favRequest.cancel();
            this.activity.showToast(this.activity.getString(R.string.task_cancelled));
        }
    }
}
