/*
 * Runnable that shows a toast reporting a cancelled share, using the WebViewActivity's application
 * context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareCancelledNotifier implements Runnable {

    final WebViewActivity activity;

    ShareCancelledNotifier(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
    }
}
