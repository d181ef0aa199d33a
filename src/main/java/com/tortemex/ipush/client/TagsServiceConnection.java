/*
 * One-shot ServiceConnection used by PushManager.setTags: once PushService binds, it passes the
 * tags to the PushBinder and unbinds itself. The binder's class name is compared with PushBinder
 * before the cast, so a binder of any other class is only logged.
 */
package com.tortemex.ipush.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.service.PushBinder;

/**
 * 添加tag
 *
 */
class TagsServiceConnection implements ServiceConnection {
    private final String[] tags;
    private final Context context;

    TagsServiceConnection(String[] tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder ibinder) {
        try {
            if(ibinder.getClass().getName().equals("com.tortemex.ipush.client.service.PushBinder")){
                ((PushBinder) ibinder).addTags(tags);
            }else{
                Log.w("iPush", "ibinder-ClassName : " + ibinder.getClass().getName());
            }
            // Runs after either branch, so each connection is used once; it is skipped if addTags
            // throws.
            context.unbindService(this);
        } catch (Exception e) {
            Log.w("iPush", "setTags : " + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
