/*
 * Click handler for the second home entry image: it records a click labelled "专题" (topic) and
 * opens the subject list page, casting the adapter's context to Activity.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;

class TopicClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    TopicClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(adapter.context, "专题");
        ActivityLauncher.openSubjectList((Activity) adapter.context);
    }
}
