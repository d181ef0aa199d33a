/*
 * View click listener that records a tracking event through UmengEventHelper and then opens
 * SystemNotificationActivity.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.view.View;

import com.tortemex.fhdt.activity.SystemNotificationActivity;
import com.tortemex.fhdt.helper.UmengEventHelper;

class ConfigureNotificationClickListener implements View.OnClickListener {

    final ConfigureFragment configureFragment;

    ConfigureNotificationClickListener(ConfigureFragment fragment) {
        configureFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both the event and the intent use the fragment's activity as context, so the fragment
        // must be attached when the view is clicked.
        UmengEventHelper.trackEvent(configureFragment.getActivity(), "推送设置");

        Intent intent = new Intent(configureFragment.getActivity(), SystemNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        configureFragment.startActivity(intent);
    }

}
