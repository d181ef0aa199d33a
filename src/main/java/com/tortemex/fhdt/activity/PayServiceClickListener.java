/*
 * Sends every click to the owning activity's onPayServiceClick, whichever view was clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class PayServiceClickListener implements View.OnClickListener {

    final PayServiceActivity activity;

    PayServiceClickListener(PayServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPayServiceClick();
    }
}
