/*
 * Keeps a process-wide singleton registry of live activities and runs the whole shutdown sequence
 * for leaving the app. Activities enter and leave the registry through addActivity and
 * removeActivity. exitApp first reports the exit, releases shared helpers, resets the exit timer
 * and records the session. It then stops the background services and ShareSDK, and only after that
 * calls finishAll to close every registered screen and flushes collected events.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.stat.AdReporter;
import com.tortemex.fhdt.stat.EventCollector;
import com.tortemex.fhdt.stat.PushStatReporter;
import com.tortemex.fhdt.notification.PlayNotificationHelper;
import com.tortemex.fhdt.notification.PushNotificationHelper;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.ExitService;
import com.tortemex.fhdt.service.PlayerService;

import java.util.HashMap;
import java.util.LinkedList;

public class AppManager {
    private static AppManager instance;
    /**
     * Holds each activity at most once; every method that touches the list does so inside
     * synchronized (this).
     */
    private LinkedList<Activity> activities = new LinkedList<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        synchronized (this) {
            // The contains check makes a second add of the same activity a no-op, so the list
            // never holds duplicates.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (this) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public void finishAll() {
        synchronized (this) {
            // Activities are finished in registration order, and the list is then cleared so it no
            // longer references them.
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }
    
    /**
     * 退出程序
     */
    public static void exitApp() {
        // The reporting and resource release steps run while the application object and its
        // services are still up; closing activities and flushing events come last.
        PushStatReporter.reportExit();
        FMApplication.getInstance().release();
        PlayNotificationHelper.getInstance(FMApplication.getInstance()).release();
        PushNotificationHelper.getInstance(FMApplication.getInstance()).release();
        // Both exit-timer counters go back to zero, so a later start in the same process begins
        // with no timer state.
        ExitTimerState.totalDuration = 0l;
        ExitTimerState.playedDuration = 0l;
        HashMap<String, String> adInfo = new HashMap<String, String>();
        adInfo.put("source", StartActivity.source);
        adInfo.put("startdateline", "" + StartActivity.startTime);
        // The end time is stored in whole seconds (123456 ms gives 123), while mLastExitTime below
        // keeps raw milliseconds.
        adInfo.put("enddateline", "" + System.currentTimeMillis() / 1000);
        AdReporter.report(adInfo);
        PreferenceHelper.getInstance().putLong("mLastExitTime", System.currentTimeMillis());

        // 关闭退出服务
        Intent exitService = new Intent(FMApplication.getInstance(), ExitService.class);
        FMApplication.getInstance().stopService(exitService);

        // 关闭下载服务
        Intent downloadService = new Intent(FMApplication.getInstance(), DownloadService.class);
        FMApplication.getInstance().stopService(downloadService);
        
        // 关闭播放服务
        Intent playerService = new Intent(FMApplication.getInstance(), PlayerService.class);
        FMApplication.getInstance().stopService(playerService);
        
        // 关闭分享服务
        ShareSDK.stopSDK(FMApplication.getInstance());

        // 关闭所有activity
        getInstance().finishAll();

        // 事件上传
        EventCollector.getInstance().flush();
    }
}
