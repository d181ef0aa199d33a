/*
 * On click, logs an analytics event and then opens the app's store page through an ACTION_VIEW
 * intent with a market: URI.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ToastUtil;

class RateAppClickListener implements View.OnClickListener {
    final ConfigureFragment configureFragment;

    RateAppClickListener(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.logEvent(configureFragment.getActivity(), "给我们打分");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.tortemex.fmlite"));
        // If no installed app handles market: URIs, startActivity throws. The catch then shows a
        // toast instead of letting the app crash.
        try {
            configureFragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(configureFragment.getActivity(), "您没有安装应用市场");
        }
    }
}
