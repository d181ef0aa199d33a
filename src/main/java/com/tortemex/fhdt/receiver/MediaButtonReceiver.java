/*
 * Turns headset and media-button key presses into commands for PlayerService. On a key-down it
 * starts the service with a play_status extra of stop, HEADSETHOOK, PLAY_PAUSE, toNext or
 * toPrevious. It adds from_headset for the hook and play/pause keys. Any other key code starts
 * nothing.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 处理线控广播
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.MEDIA_BUTTON".equals(intent.getAction())) {
            final KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            if (event != null) {
                final int keycode = event.getKeyCode();
                final int action = event.getAction();

                // Only key-down sends a command. A single press arrives as a down event followed
                // by an up event, so it yields exactly one command.
                if (KeyEvent.ACTION_DOWN == action) {
                    Intent serviceIntent = new Intent(context, PlayerService.class);
                    switch (keycode) {
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            serviceIntent.putExtra("play_status", "stop");
                            context.startService(serviceIntent);
                            break;
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                            serviceIntent.putExtra("from_headset", true);
                            serviceIntent.putExtra("play_status", "HEADSETHOOK");
                            context.startService(serviceIntent);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            serviceIntent.putExtra("play_status", "PLAY_PAUSE");
                            serviceIntent.putExtra("from_headset", true);
                            context.startService(serviceIntent);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            serviceIntent.putExtra("play_status", "toNext");
                            context.startService(serviceIntent);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            serviceIntent.putExtra("play_status", "toPrevious");
                            context.startService(serviceIntent);
                            break;
                    }
                }
                // This runs for every non-null key event, whether up or down and whether handled
                // or not. Receivers with lower priority in the ordered broadcast therefore never
                // see it.
                abortBroadcast();
            }
        }
    }
}
