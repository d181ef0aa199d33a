/*
 * A dialog button that opens PayServiceActivity, finishes the detail screen and drops managed
 * dialog 1.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PayServiceClickListener2 implements DialogInterface.OnClickListener {
    final ProgramDetailActivity activity;

    PayServiceClickListener2(ProgramDetailActivity paramProgramDetailActivity) {
        this.activity = paramProgramDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PayServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
        // finish() only schedules the close, so removeDialog(1) still runs on the live activity.
        activity.finish();
        activity.removeDialog(1);
    }
}
