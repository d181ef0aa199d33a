/*
 * Reacts to system broadcasts by nudging PushService through the "OT" string extra that
 * PushService reads. A connectivity change with a usable network sends a restart order, and the
 * user unlocking the screen sends a start order. Nothing is done while the saved service state is
 * stopped, and any error is logged rather than thrown out of the receiver.
 */
package com.tortemex.ipush.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.client.service.PushState;
import com.tortemex.ipush.client.util.PushPrefs;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PushReceiver", "PushReceiver : " + ((intent == null) ? "null" : intent.getAction()));

        // The persisted state decides here, not PushService's in-memory state, and a null state is
        // treated as allowed to run.
        PushState pushState = PushPrefs.getServiceState(context);
        if (pushState != null && PushState.stopped.equals(pushState)) {
            return;
        }
        try {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {// 网络状态改变
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d("PushReceiver", "当前网络名称：" + name);
                    Intent pushService = new Intent(context, PushService.class);
                    // Uses restart rather than start, so PushService drops any existing connection
                    // and reconnects over the new network even if it is already running.
                    pushService.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART");
                    context.startService(pushService);
                }
                else {
                    Log.d("PushReceiver", "没有可用网络");
                }
            }
            else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {// 用户解锁屏幕
                Intent pushService = new Intent(context, PushService.class);
                pushService.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
                context.startService(pushService);
            }
        } catch (Throwable e) {
            Log.e("PushReceiver", "ErrMsg : " + e.getMessage());
        }
    }
}
