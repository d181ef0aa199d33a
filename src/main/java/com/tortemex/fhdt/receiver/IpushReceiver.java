/*
 * Handles push broadcasts according to the intent action. A received notification reports a
 * pushaccess stat. An opened one reports an openpush stat and launches StartActivity with the push
 * bundle. A custom message is parsed from the extra object inside the Msg JSON: type 7 goes to
 * DownloadIntentService on Wi-Fi only, and anything else is reported and shown as a notification.
 * The push id from getPushId goes into every stat line, and other actions are only logged.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.notification.PushNotificationHelper;
import com.tortemex.fhdt.service.DownloadIntentService;
import com.tortemex.fhdt.stat.PushStatReporter;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ipush推送
 */
public class IpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The id is parsed once, before the action is checked. For example, a Msg of
        // {"extra":{<push_id key>:42}} gives 42. An empty Msg, no extra object, or a missing or
        // non-numeric key gives 0.
        int msgId = getPushId(context, bundle);
        Logger.debug("IpushReceiver", "onReceive, intent.getAction() = " + intent.getAction());
        if ("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // The stat line has the form <current date-time>#pushaccess#pushid=<id>, for example
            // ending in #pushaccess#pushid=42.
            PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#pushaccess#pushid=" + msgId);
            Logger.debug("IpushReceiver", "receive a notification : " + bundle);
            Logger.debug("IpushReceiver", "msid =  " + msgId);
        } else if ("com.tortemex.ipush.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.debug("IpushReceiver", "ACTION_NOTIFICATION_OPENED : " + bundle);
            // Open events use the openpush tag. StartActivity is then launched with the bundle
            // before the remaining logging.
            PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#openpush#pushid=" + msgId);
            // launch activity
            launchStartActivity(context, bundle);
            Logger.debug("IpushReceiver", "a notification is opened : " + bundle);
            Logger.debug("IpushReceiver", "msid =  " + msgId);
        } else if ("com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.debug("IpushReceiver", "onReceive, ACTION_MESSAGE_RECEIVED, bundle　=　" + bundle);
            // Msg must hold JSON with an extra object. If extra is missing, getJSONObject throws
            // and every field below stays null.
            String msg = bundle.getString("Msg");

            // The defaults are null so that a parse failure still reaches the logging and
            // branching below. A null type counts as empty and takes the ordinary-notification
            // branch.
            String url = null, targetStatus = null, object = null, category = null, channel = null, program = null, adid = null;
            String type = null;
            String subjecturl = null, subjecttitle = null, subjectcomment = null, subjectlistennum = null, subjectdate = null, subjectnumber = null;
            try {
                JSONObject jsonObject = new JSONObject(msg);
                JSONObject extrasJsonObj = jsonObject.getJSONObject("extra");
                // optString gives an empty string rather than null for a missing key, so once
                // extra has parsed, no field is null.
                url = extrasJsonObj.optString("newimageurl");
                targetStatus = extrasJsonObj.optString("target");
                object = extrasJsonObj.optString("object");
                category = extrasJsonObj.optString("categoryid");
                channel = extrasJsonObj.optString("channelid");
                program = extrasJsonObj.optString("programid");
                adid = extrasJsonObj.optString("imageid");
                type = extrasJsonObj.optString("type");

                subjecturl = extrasJsonObj.optString("st_logopath");
                subjecttitle = extrasJsonObj.optString("st_subtitle");
                subjectcomment = extrasJsonObj.optString("st_desc");
                subjectlistennum = extrasJsonObj.optString("st_listennum");
                subjectdate = extrasJsonObj.optString("st_createdate");
                subjectnumber = extrasJsonObj.optString("st_num");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.debug("IpushReceiver", "url　=　" + url);
            Logger.debug("IpushReceiver", "target　=　" + targetStatus);
            Logger.debug("IpushReceiver", "object　=　" + object);
            Logger.debug("IpushReceiver", "category　=　" + category);
            Logger.debug("IpushReceiver", "channnel　=　" + channel);
            Logger.debug("IpushReceiver", "program　=　" + program);
            Logger.debug("IpushReceiver", "adid　=　" + adid);
            Logger.debug("IpushReceiver", "type　=　" + type);
            Logger.debug("IpushReceiver", "subjectUrl　=　" + subjecturl);
            Logger.debug("IpushReceiver", "subjectTitle　=　" + subjecttitle);
            Logger.debug("IpushReceiver", "subjectComment　=　" + subjectcomment);
            Logger.debug("IpushReceiver", "subjectListenNum　=　" + subjectlistennum);
            Logger.debug("IpushReceiver", "subjectDate　=　" + subjectdate);
            Logger.debug("IpushReceiver", "subjectNumber　=　" + subjectnumber);

            // type为7时仅在wifi下交给后台服务下载
            if (!TextUtils.isEmpty(type) && type.equals("7")) {
                // Without Wi-Fi, a type 7 message is dropped entirely: no download, no stat and no
                // notification.
                if (isWifiConnected(context)) {
                    Logger.debug("IpushReceiver", "isWifi");
                    // These extra names must match what DownloadIntentService reads. The type
                    // itself is not passed on.
                    Intent i = new Intent(context, DownloadIntentService.class);
                    i.putExtra("url", url);
                    i.putExtra("target", targetStatus);
                    i.putExtra("object", object);
                    i.putExtra("category", category);
                    i.putExtra("channel", channel);
                    i.putExtra("program", program);
                    i.putExtra("adid", adid);
                    i.putExtra("subjecturl", subjecturl);
                    i.putExtra("subjecttitle", subjecttitle);
                    i.putExtra("subjectcomment", subjectcomment);
                    i.putExtra("subjectlistennum", subjectlistennum);
                    i.putExtra("subjectdate", subjectdate);
                    i.putExtra("subjectnumber", subjectnumber);
                    context.startService(i);
                }
            }// 普通展示推送
            else {
                // Reports the same pushaccess stat as the notification-received action, then
                // builds a notification from the raw bundle rather than from the parsed fields.
                PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#pushaccess#pushid=" + msgId);
                PushNotificationHelper helper = PushNotificationHelper.getInstance(context);
                helper.createPushNotification(context, bundle);
            }

        }
    }

    /**
     * NEW_TASK is needed because a receiver's context is not an activity. addFlags keeps the
     * NO_USER_ACTION flag set by setFlags. The push bundle travels under message, and both push
     * and source are set to push.
     */
    private void launchStartActivity(Context context, Bundle bundle) {
        Intent startIntent = new Intent(context, StartActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("push", "push");
        startIntent.putExtra("message", bundle);
        startIntent.putExtra("source", "push");
        context.startActivity(startIntent);
    }

    /**
     * Returns 0 unless Msg parses and its extra object holds an int under the key named by
     * R.string.push_id.
     */
    private int getPushId(Context context, Bundle bundle) {
        int pushId = 0;
        String msg = bundle.getString("Msg");
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject != null) {
                    JSONObject extras = jsonObject.optJSONObject("extra");
                    if (extras != null) {
                        pushId = extras.getInt(context.getString(R.string.push_id));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushId;
    }

    /**
     * 判断是否是wifi连接
     */
    private static boolean isWifiConnected(Context context) {
        // Looks only at the active network. No active network gives false, and only TYPE_WIFI
        // counts as Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
