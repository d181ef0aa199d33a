/*
 * Calls AppManager.exitApp for every broadcast it receives. The intent and its action are never
 * inspected.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.util.AppManager;

/**
 * 退出应用程序
 */
public class ExitBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.exitApp();
    }
}
