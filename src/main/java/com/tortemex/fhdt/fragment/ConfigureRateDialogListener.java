/*
 * List dialog item listener that opens one of two fixed web pages with ACTION_VIEW, chosen by the
 * tapped item's index.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ConfigureRateDialogListener implements android.content.DialogInterface.OnClickListener {

    
    final ConfigureFragment configureFragment;

    ConfigureRateDialogListener(ConfigureFragment fragment) {
        configureFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // which is the chosen index: 0 opens the first page and 1 opens the second. Any other
        // value, such as a negative button constant, falls to default and launches nothing, since
        // the data and flags are set only inside each case.
        switch (which) {
            case 0:
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tortemex.fhdt&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5pZmVuZy5maGR0Il0."));
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                configureFragment.startActivity(intent);
                break;
            case 1:
                intent.setData(Uri.parse("http://pz.91.com/comment.php?path=2012/19/5189"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                configureFragment.startActivity(intent);
                break;
            default:
                break;
        }

    }

}
