package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;

class ConfigureCacheConfirmListener implements android.content.DialogInterface.OnClickListener {

    
    final ConfigureFragment configureFragment;

    ConfigureCacheConfirmListener(ConfigureFragment fragment) {
        this.configureFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogManager.getInstance().release();
        
    }

}
