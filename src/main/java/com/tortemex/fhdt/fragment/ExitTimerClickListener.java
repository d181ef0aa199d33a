/*
 * On click, logs an analytics event and opens ExitTimerActivity.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.view.View;

import com.tortemex.fhdt.activity.ExitTimerActivity;
import com.tortemex.fhdt.helper.UmengEventHelper;

class ExitTimerClickListener implements View.OnClickListener {
    final ConfigureFragment configureFragment;

    ExitTimerClickListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.logEvent(configureFragment.getActivity(), "定时退出");
        Intent intent = new Intent(configureFragment.getActivity(), ExitTimerActivity.class);
        // setFlags replaces all flags on the intent. NO_USER_ACTION stops the activity being
        // paused from getting onUserLeaveHint for this switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        configureFragment.startActivity(intent);
    }
}
