/*
 * Logs an analytics event on click and then leaves all further handling to
 * ConfigureFragment.updateState(0).
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;

class ClearCacheClickListener implements View.OnClickListener {
    final ConfigureFragment configureFragment;

    ClearCacheClickListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.logEvent(configureFragment.getActivity(), "清除缓存");
        configureFragment.updateState(0);
    }
}
