/*
 * Long-running service that owns the push connection worker and the heartbeat alarm. Orders arrive
 * as the "OT" extra. handleOrder re-arms a repeating alarm that fires EventService, then either
 * starts a new PushClientThread or, on restart, closes the old one first. The in-memory state
 * field tracks whether a worker was started, while a stopped state persisted in PushPrefs vetoes
 * everything. Incoming packets become MsgModel objects and are routed by type to storage, an app
 * broadcast, or a log line.
 */
package com.tortemex.ipush.client.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.util.PushPrefs;
import com.tortemex.ipush.protocol.message.NotifyMessage;

public class PushService extends Service {

    /**
     * Returned to every client in onBind; the EventService connections cast it back to PushBinder.
     */
    private PushBinder binder = new PushBinder(this, this);

    protected PushClientThread worker;

    protected PushState state;

    protected static final int[] ports = { 80, 8888 };

    @Override
    public void onCreate() {
        super.onCreate();
        state = PushState.init;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            super.onStartCommand(intent, flags, startId);

            // A null stored state counts as init, so only an explicitly persisted stopped state
            // blocks startup.
            PushState pushState = PushPrefs.getServiceState(this);
            if (pushState == null) {
                pushState = PushState.init;
            }

            if (pushState.equals(PushState.stopped)) {
                stopSelf();
                return START_NOT_STICKY;
            }

            // This default order applies when the system restarts this sticky service with a null
            // intent.
            String order = "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START";
            if (intent != null) {
                order = intent.getStringExtra("OT");
                Log.d("PushService", "PushService onStartCommand : " + order);
            }
            else {
                Log.d("PushService", "onStartCommand intent is null. restarting...");
            }
            // Start orders leave a running worker alone, so repeated START intents do not open
            // duplicate connections, while RESTART always goes through. An intent without the OT
            // extra gives a null order, which re-arms the alarm but starts no worker.
            if (!state.equals(PushState.running) || "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART".equals(order)) {
                handleOrder(order);
            }
        } catch (Throwable e) {
            Log.w("PushService", "ErrMsg : " + e.getMessage());
        }
        return Service.START_STICKY;
    }

    public void handleOrder(final String order) {
        try {
            Intent intent = new Intent(this, EventService.class);
            intent.putExtra("OT", "com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM");
            // Request code 0 with an equal intent yields the same PendingIntent each time, so the
            // new setRepeating replaces the previous alarm instead of adding another.
            PendingIntent operation = PendingIntent.getService(this, 0, intent, 0);

            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The alarm first fires 5 seconds from now and then every heartbeat-time minutes; a
            // value of 5 gives 5 * 1000 * 60 = 300000 ms.
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1000 * 5,
                    PushPrefs.getHeartBeatTime(this) * 1000 * 60L, operation);
        } catch (Throwable e) {
            Log.e("PushService", "ErrMsg : " + e.getMessage());
        }
        if ("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START".equals(order)) {
            // 启动新的PushClientThread
            startWorker();
        }
        else if ("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART".equals(order)) {
            if (worker != null) {
                // 重置PushClientThread连接重新连接
                worker.closeClient();
                worker = null;
            }
            startWorker();
        }
    }

    private void startWorker() {
        state = PushState.running;
        worker = new PushClientThread(this);
        worker.start();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Only the in-memory state changes here; the persisted state is left untouched.
            state = PushState.paused;
            if (worker != null) {
                worker.closeClient();
                worker = null;
            }
            Log.d("PushService", "PushService onDestroy");
        } catch (Throwable e) {
            Log.w("PushService", "ErrMsg : " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // onUnbind如果返回true，那么下次重新绑定的时候会调用onRebind
    // onUnbind默认返回false，那么下次重新绑定的时候会调用onBind
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    public void onMessageReceived(MsgModel msg) {
        try {
            Log.d("PushService", "Receive a message.");
            Intent intent = new Intent("com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED");
            intent.addCategory(msg.getAppId());
            intent.setPackage(getPackageName());
            intent.putExtra("MsgId", msg.getMsgId() + "");
            intent.putExtra("AppId", msg.getAppId());
            intent.putExtra("Msg", msg.getJsonStr());
            sendBroadcast(intent);
        } catch (Throwable e) {
            Log.w("PushService", "ErrMsg : " + e.getMessage());
        }
    }

    public void onConfigReceived(MsgModel msg) {
        Log.i("PushService", "Receive a configure.");
    }

    public void onPacketReceived(NotifyMessage message) {
        try {
            MsgModel msg = new MsgModel(message);
            // Type 1 is stored through PushPrefs, type 2 is broadcast at once, and type 3 is only
            // logged. A malformed payload fails in the MsgModel constructor, and the failure is
            // logged.
            if ("1".equals(msg.getType())) {// 存储通道
                PushPrefs.deliverMessage(this, msg);
            }
            else if ("2".equals(msg.getType())) {// 透传通道
                onMessageReceived(msg);
            }
            else if ("3".equals(msg.getType())) {// 配置通道
                onConfigReceived(msg);
            }

        } catch (Throwable e) {
            Log.w("PushService", "ErrMsg : " + e.getMessage());
        }
    }
}
