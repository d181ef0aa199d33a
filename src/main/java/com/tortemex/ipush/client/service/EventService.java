/*
 * Short-lived service that does one task per start and then stops itself. An alarm order checks
 * the network, starts PushService if it is not running, and binds to it with a
 * HeartbeatConnection. A notification order rebroadcasts the opened message to the app and binds
 * with a FeedbackConnection to report it. Each connection does its work once connected, then
 * unbinds and stops this service, so stopping is left to the connection whenever one was created.
 */
package com.tortemex.ipush.client.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.util.DeviceInfo;
import com.tortemex.ipush.client.util.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class EventService extends Service {

    /**
     * Set only when a bind is attempted. Its presence tells the finally block and onDestroy that
     * the connection owns shutdown and unbinding.
     */
    private ServiceConnection serviceConnection = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("EventService", "EventService : " + ((intent == null) ? "null" : intent.getStringExtra("OT")));
        try {
            PushState pushState = PushPrefs.getServiceState(this);
            if (pushState != null && PushState.stopped.equals(pushState)) {
                return Service.START_NOT_STICKY;
            }
            if (intent == null) {
                return Service.START_NOT_STICKY;
            }
            String order = intent.getStringExtra("OT");
            if ("com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM".equals(order)) {// 闹钟触发servicealarm
                if (DeviceInfo.isNetworkAvailable(this)) {
                    if (pushState != null && pushState.equals(PushState.stopped)) {
                        return Service.START_NOT_STICKY;
                    }
                    Intent pushService = new Intent(EventService.this, PushService.class);
                    // PushService is started before binding so the push worker runs apart from
                    // this temporary binding, because binding alone does not call onStartCommand.
                    if (!DeviceInfo.isServiceRunning(this)) {
                        Log.d("EventService", "PushService restarting ... ");// 出现杀掉服务不确认情况时再起重起
                        pushService.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
                        startService(pushService);
                    }
                    serviceConnection = new HeartbeatConnection(this, this);
                    bindService(pushService, serviceConnection, Context.BIND_IMPORTANT);
                }
                else {
                    Log.d("EventService", "无可用网络用于心跳");
                }
            }
            else if ("com.tortemex.ipush.client.EVENT_ORDER_TYPE_NOTIFICATION".equals(order)) {
                Intent openedIntent = new Intent("com.tortemex.ipush.intent.NOTIFICATION_OPENED");
                // A missing NM extra leaves msg null, and the resulting exception is caught by the
                // outer handler, which logs it and returns before any connection is created.
                MsgModel msg = (MsgModel) intent.getSerializableExtra("NM");
                openedIntent.addCategory(msg.getAppId());
                openedIntent.setPackage(getPackageName());
                openedIntent.putExtra("MsgId", "" + msg.getMsgId());
                openedIntent.putExtra("AppId", msg.getAppId());
                openedIntent.putExtra("Msg", msg.getJsonStr());
                sendBroadcast(openedIntent);
                Intent pushService = new Intent(EventService.this, PushService.class);
                String feedback = null;
                try {
                    JSONObject jsonMsg = new JSONObject(msg.getJsonStr());
                    // getString throws when the key is absent, so a message without feedback
                    // continues with a null feedback value.
                    feedback = jsonMsg.getString("feedback");
                } catch (JSONException e) {
                    Log.e("EventService", "ErrMsg : " + e.getMessage());
                }
                serviceConnection = new FeedbackConnection(this, this, msg, feedback);
                bindService(pushService, serviceConnection, Context.BIND_IMPORTANT);
            }
            else {
                return Service.START_NOT_STICKY;
            }
        } catch (Throwable e) {
            Log.e("EventService", "ErrMsg : " + e.getMessage());
            return Service.START_NOT_STICKY;
        } finally {
            // Runs on every return path, including the early returns above.
            if (serviceConnection == null) {// 已绑定的由其连接完成后停止
                stopSelf();
            }
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            try {
                // The connection normally unbinds itself after connecting, so a second unbind can
                // throw; that case is only logged.
                unbindService(serviceConnection);
            } catch (Throwable e) {
                Log.d("EventService", "W:" + e.getMessage());
            }
        }
    }
}
