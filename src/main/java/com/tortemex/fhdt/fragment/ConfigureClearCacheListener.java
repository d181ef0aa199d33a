/*
 * Dialog button listener that logs a click event through MobclickAgent, starts a ClearCacheTask
 * for the configure fragment and then releases the dialog held by DialogManager.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

class ConfigureClearCacheListener implements android.content.DialogInterface.OnClickListener {

    final ConfigureFragment configureFragment;

    ConfigureClearCacheListener(ConfigureFragment fragment) {
        this.configureFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(configureFragment.getActivity(), "deleteCacheClick");
        // The event is logged before the task is created, so the click is counted whatever the
        // task later does.
        new ClearCacheTask(configureFragment).execute();
        DialogManager.getInstance().release();

    }

}
