/*
 * Reports a list of tags off the caller's thread. run joins the tags into a comma-wrapped string
 * and sends it as the report channel through the service's current worker. A null or empty array
 * sends nothing, and errors are only logged.
 */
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
                // For tags {"x", "y"} this builds ",x,y,", the same form onEvent builds from
                // stored tags.
                StringBuffer buf = new StringBuffer(",");
                for (String string : tags) {
                    buf.append(string + ",");
                }
                PushClientThread worker = owner.service.worker;// 只读一次，服务线程可能同时将其置空
                if( worker != null ){
                	worker.sendReport(buf.toString(), null);
                }
            }
        } catch (Throwable throwable) {
            Log.w("PushService", "ErrMsg : " + throwable.getMessage());
        }
    }
}
