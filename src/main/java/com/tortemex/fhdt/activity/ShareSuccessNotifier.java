/*
 * Runnable that shows a toast reporting a successful share, using the WebViewActivity's
 * application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareSuccessNotifier implements Runnable {

    final WebViewActivity activity;

    ShareSuccessNotifier(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity.getApplicationContext(), "分享成功");
    }
}
