/*
 * Sends one feedback message off the calling thread. The constructor captures the values, and run
 * forwards them to the service's current worker if there is one. Any error is logged and the
 * thread simply ends.
 */
package com.tortemex.ipush.client.service;

import android.util.Log;

class FeedbackThread extends Thread{
    private final String pushId;
    private final long msgId;
    private final String feedback; 
    private final int notifyType;
    final PushBinder owner;
    
    FeedbackThread(PushBinder owner, String pushId, long msgId, String feedback, int notifyType) {
        this.owner = owner;
        this.pushId = pushId;
        this.msgId = msgId;
        this.feedback = feedback;
        this.notifyType = notifyType;
    }

    public void run() {
        try {
        	// Without a worker the feedback is dropped, not queued or retried.
        	if( owner.service.worker != null ){
        		owner.service.worker.sendFeedback(this.pushId, this.msgId, this.feedback, this.notifyType);
        	}
        } catch(Throwable throwable) {
            Log.w("PushService", "ErrMsg : " + throwable.getMessage());
        }
    }

}
