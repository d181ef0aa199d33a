/*
 * On click, logs an analytics event and opens the feedback screen through the fragment's
 * feedbackAgent, which must already be set when the click arrives.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;

class FeedbackClickListener implements View.OnClickListener {
    final ConfigureFragment configureFragment;

    FeedbackClickListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.logEvent(configureFragment.getActivity(), "意见反馈");
        configureFragment.feedbackAgent.startFeedbackActivity();
    }
}
