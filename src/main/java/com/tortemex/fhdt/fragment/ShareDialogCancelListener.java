/*
 * Click listener for the share dialog's cancel control. It dismisses the ShareDialogFragment it
 * was built with and shares nothing.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
    final ShareDialogFragment shareDialogFragment;

    ShareDialogCancelListener(ShareDialogFragment fragment) {
        this.shareDialogFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        shareDialogFragment.dismiss();
    }
}
