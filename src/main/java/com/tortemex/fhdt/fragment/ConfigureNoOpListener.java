/*
 * Dialog button listener whose click does nothing, for a button that needs no action beyond the
 * dialog's own handling.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

class ConfigureNoOpListener implements android.content.DialogInterface.OnClickListener {

    final ConfigureFragment configureFragment;

    ConfigureNoOpListener(ConfigureFragment fragment) {
        configureFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
