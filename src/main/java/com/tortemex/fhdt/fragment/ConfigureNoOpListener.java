package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

class ConfigureNoOpListener implements android.content.DialogInterface.OnClickListener {

    final ConfigureFragment a;

    ConfigureNoOpListener(ConfigureFragment fragment) {
        a = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
