/*
 * Asks the bound PushService binder for one heartbeat check, then unbinds and stops the owning
 * EventService in the finally block, so the EventService ends even when the cast or the check
 * fails.
 */
package com.tortemex.ipush.client.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class HeartbeatConnection implements ServiceConnection {
    final EventService service;
    private final Context context;
    private PushBinder binder;

    HeartbeatConnection(final EventService service, final Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        try {
            // A binder that is not a PushBinder makes this cast throw, and that failure is logged
            // like any other.
            binder = (PushBinder) service;
            binder.checkHeartbeat();
        } catch (Exception e) {
            Log.w("EventService", "ErrMsg : " + e.getMessage());
        } finally {
            try {
                context.unbindService(this);
            } catch (Exception e) {
                Log.w("EventService", "ErrMsg : " + e.getMessage());
            }
            this.service.stopSelf();
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {}
}
