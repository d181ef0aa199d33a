/*
 * Runs when the dialog it listens to is cancelled. It cancels the request stored in
 * configureFragment.request, where CheckVersionClickListener keeps its version check, and shows a
 * cancellation toast. If no request is stored, nothing happens.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final ConfigureFragment configureFragment;

    CancelDialogListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 如果取消直接停止检测版本
        if (configureFragment.request != null) {
            configureFragment.request.cancel();
            configureFragment.showToast(configureFragment.getString(R.string.msg_data_load_cancel));
        }
    }
}
