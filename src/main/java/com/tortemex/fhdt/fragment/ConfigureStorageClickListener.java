/*
 * View click listener that opens StorageConfigureActivity from the configure fragment's activity.
 * FLAG_ACTIVITY_NO_USER_ACTION keeps the launch from counting as a user-initiated leave.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.view.View;

import com.tortemex.fhdt.activity.StorageConfigureActivity;

class ConfigureStorageClickListener implements View.OnClickListener {

    
    final ConfigureFragment configureFragment;

    ConfigureStorageClickListener(ConfigureFragment fragment) {
        configureFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(configureFragment.getActivity(), StorageConfigureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        configureFragment.startActivity(intent);
    }

}
