/*
 * Starts a version check on click. It logs an analytics event, shows the fragment's progress
 * dialog if it is not already up, and sends the request with new response and error listeners that
 * both dismiss that dialog.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ApiRequests;

class CheckVersionClickListener implements View.OnClickListener {
    final ConfigureFragment configureFragment;

    CheckVersionClickListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.logEvent(configureFragment.getActivity(), "检测版本信息");
        VersionErrorListener errorListener = new VersionErrorListener(this);
        VersionResponseListener responseListener = new VersionResponseListener(this);
        if (configureFragment.progressDialog != null && !configureFragment.progressDialog.isShowing()) {
            configureFragment.progressDialog.show();
        }
        // The request is kept in the fragment so CancelDialogListener can cancel it. The last
        // argument is ConfigureFragment's simple class name.
        configureFragment.request = ApiRequests.requestVersionCheck(responseListener, errorListener, ConfigureFragment.class.getSimpleName());
    }
}
