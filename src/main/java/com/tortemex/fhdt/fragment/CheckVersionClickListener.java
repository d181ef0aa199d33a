package com.tortemex.fhdt.fragment;

import android.view.View;

import com.tortemex.fhdt.helper.AudioFileHelper;
import com.tortemex.fhdt.util.ApiRequests;

class CheckVersionClickListener implements View.OnClickListener {
    final ConfigureFragment configureFragment;

    CheckVersionClickListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onClick(View v) {
        AudioFileHelper.logEvent(configureFragment.getActivity(), "检测版本信息");
        VersionErrorListener errorListener = new VersionErrorListener(this);
        VersionResponseListener responseListener = new VersionResponseListener(this);
        if (configureFragment.progressDialog != null && !configureFragment.progressDialog.isShowing()) {
            configureFragment.progressDialog.show();
        }
        configureFragment.request = ApiRequests.requestDeviceCheck(responseListener, errorListener, ConfigureFragment.class.getSimpleName());
    }
}
