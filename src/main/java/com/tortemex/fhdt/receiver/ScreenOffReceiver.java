/*
 * Forwards every broadcast it receives to the application singleton's screen-off hook, without
 * checking the intent's action.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.util.FMApplication;

public class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 屏幕关闭时通知应用
        FMApplication.getInstance().onScreenOff();
    }

}
