/*
 * On each broadcast, compares the stored "mLastExitTime" timestamp with the current time. A stored
 * value of 0 is treated as a first run: the current time is saved and no reminder is sent. After
 * that, once a week or more has passed, the timestamp is reset and an explicit broadcast goes to
 * RemindBroadcastReceiver.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.tortemex.fhdt.util.PreferenceHelper;

public class StartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        long lastExitTime = helper.getLong("mLastExitTime");
        // 如果是第一次启动，则记录当前启动的时间
        if (lastExitTime == 0) {
            helper.putLong("mLastExitTime", System.currentTimeMillis());
        } else {
            // 若非第一次,则与上次记录的时间作差
            long currentTime = System.currentTimeMillis();
            long gapTime = currentTime - lastExitTime;
            Intent remindIntent = new Intent(context, RemindBroadcastReceiver.class);
            // 判断是否大于一个星期，如果大于则发送广播，并记录当前启动时间
            if (gapTime >= DateUtils.WEEK_IN_MILLIS) {
                // Resetting before sending limits reminders to one per week of gaps. For example,
                // 8 days elapsed sends one and restarts the clock; 6 days does nothing and keeps
                // the old timestamp.
                helper.putLong("mLastExitTime", System.currentTimeMillis());
                context.sendBroadcast(remindIntent);
            }
        }
    }

}
