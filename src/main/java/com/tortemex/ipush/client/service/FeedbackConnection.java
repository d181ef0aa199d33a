/*
 * Reports one feedback event for an opened notification over the PushService binder, then tears
 * itself down. Whatever the outcome, it unbinds from the context and stops the owning
 * EventService, so each instance serves a single bind.
 */
package com.tortemex.ipush.client.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;

class FeedbackConnection implements ServiceConnection {
    final EventService service;
    private final MsgModel message;
    private final String feedback;
    private final Context context;
    private PushBinder binder;

    FeedbackConnection(final EventService service, final Context context, MsgModel msg, String feedback) {
        this.service = service;
        this.context = context;
        this.message = msg;
        this.feedback = feedback;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        try {
            binder = (PushBinder) service;
            // feedback is null when the message JSON had no feedback key, and the last argument is
            // always 1 here.
            binder.sendFeedback(message.getAppId(), message.getMsgId().longValue(), feedback, 1);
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
