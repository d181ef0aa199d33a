/*
 * Dialog button listener that ignores which button was pressed and always opens one fixed download
 * page through an ACTION_VIEW intent.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ConfigureDownloadDialogListener implements android.content.DialogInterface.OnClickListener {

    
    final ConfigureFragment configureFragment;

    ConfigureDownloadDialogListener(ConfigureFragment fragment) {
        configureFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://fm-app.example/index.php/index/AppDownPage?s=androidlite");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as a user-initiated leave,
        // so the current activity does not receive onUserLeaveHint.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        configureFragment.startActivity(intent);

    }

}
