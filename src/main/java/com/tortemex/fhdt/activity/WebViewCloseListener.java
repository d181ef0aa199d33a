/*
 * Click listener that closes WebViewActivity by finishing it when the bound view is tapped.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
