/*
 * View click listener that records a tracking event and opens a fixed recommendation web page. If
 * no app can open the page, it shows a toast instead.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ToastUtil;

class ConfigureRecommendClickListener implements View.OnClickListener {

    
    final ConfigureFragment configureFragment;

    ConfigureRecommendClickListener(ConfigureFragment fragment) {
        configureFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.trackEvent(configureFragment.getActivity(), "推荐应用");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://radio-app.example/m/softList_android.html");
        intent.setData(content_url);
        // startActivity throws ActivityNotFoundException when no activity matches the VIEW intent.
        // The catch turns that, or any other exception, into a toast and a printed stack trace
        // instead of a crash.
        try {
            configureFragment.startActivity(intent);
        } catch (Exception e2) {
            ToastUtil.showToast(configureFragment.getActivity(), "您没有安装浏览器");
            e2.printStackTrace();
        }
    }

}
