package com.tortemex.ipush.client.service;

import android.util.Log;

import java.util.Arrays;

class TagAddThread extends Thread {
    private final String[] tags;
    final PushBinder owner;
    TagAddThread(PushBinder owner, String[] tags) {
        this.owner = owner;
        this.tags = tags;
    }

    @Override
    public void run() {
        try {
            Log.d("PushService", "add tags : " + Arrays.toString(tags));
            if (tags != null && tags.length > 0) {
                StringBuffer buf = new StringBuffer(",");
                for (String string : tags) {
                    buf.append(string + ",");
                }
                if( owner.service.worker != null ){
                	owner.service.worker.sendReport(buf.toString(), null);
                }
            }
        } catch (Throwable throwable) {
            Log.w("PushService", "ErrMsg : " + throwable.getMessage());
        }
    }
}
