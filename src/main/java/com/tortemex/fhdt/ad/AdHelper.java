/*
 * Static entry points that hand ad fetches and daily client reports to AdService, read back the
 * cached ad, and decide whether today's report is still due. The network work runs in the service.
 * This class reads the cached ad JSON and the last report time from AdPreferences, under the same
 * keys that the service writes.
 */
package com.tortemex.fhdt.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tortemex.fhdt.ad.Model.AdModel;
import com.tortemex.fhdt.ad.Model.ClientInfo;
import com.tortemex.fhdt.ad.Service.AdService;
import com.tortemex.fhdt.ad.cache.AdPreferences;

import java.util.Calendar;

public class AdHelper {

    /**
     * 获取广告
     * @param sendSaveBroadcast 是否发送保存广告广播
     */
    public static void getAdAsync(Context context, String screen, String gv, String uid, String publishid, boolean sendSaveBroadcast) {
        // All three of screen, gv and uid must be non-empty, or no fetch starts at all. publishid
        // is passed on even when it is empty or null.
        if(!TextUtils.isEmpty(screen) && !TextUtils.isEmpty(gv) && !TextUtils.isEmpty(uid)){
            AdService.startGetAd(context, screen, gv, uid, publishid, sendSaveBroadcast);
        }
    }

    /**
     * 每日上报客户端信息
     */
    public static void dailyReport(Context context, ClientInfo clientInfo) {
        AdService.startDailyReport(context, clientInfo);
    }

    /**
     * 获取当前广告数据
     * @param context context
     * @return AdModel
     */
    public static AdModel getCurrentAdModel(Context context){
        // The service stores this key only after the ad image is downloaded. It also stores an
        // empty string here to clear the ad.
        String adJson = AdPreferences.getString(context, "KEY_IFENG_AD");
        Log.d("FM_AD_LOG_TAG", "getCurrentAdModel json = " + adJson);
        AdModel adModel = null;
        if(!TextUtils.isEmpty(adJson)){
            adModel = new Gson().fromJson(adJson, AdModel.class);
            // A cached ad counts only if it parses, has a detail image and is inside its show
            // window. Otherwise null is returned, the same result as for an empty cache.
            if(adModel == null || TextUtils.isEmpty(adModel.getDetailImage())
                    || !adModel.currentIsShowTime()){
                adModel = null;
            }
        }
        return adModel;
    }

    public static boolean shouldReport(Context context){
        boolean result = true;

        long lastReportTime = AdPreferences.getLong(context, "KEY_DAILY_REPORT_TIME", 0);
        // Zero means no successful report has been saved, so a report is due. Otherwise a report
        // is due unless the saved time falls on today's calendar day in the default time zone. For
        // example, a report at 23:50 makes one due again at 00:05.
        if(lastReportTime != 0){
            Calendar current = Calendar.getInstance();
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastReportTime);
            if(current.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR) &&
                    current.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR)){
                result = false;
            }
        }
        return result;
    }

}
