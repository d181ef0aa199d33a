/*
 * Dialog button listener that only releases the dialog held by the shared DialogManager; unlike
 * ConfigureClearCacheListener, it starts no clearing work.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;

class ConfigureCacheCancelListener implements android.content.DialogInterface.OnClickListener {

    
    final ConfigureFragment configureFragment;

    ConfigureCacheCancelListener(ConfigureFragment fragment) {
        this.configureFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogManager.getInstance().release();
        
    }

}
