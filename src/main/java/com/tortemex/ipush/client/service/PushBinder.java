/*
 * Binder through which callers drive the push service. checkHeartbeat switches on the service
 * state and a persisted heartbeat flag. When the state is init or paused, it orders a start. When
 * the state is running, it either sends a heartbeat or, if the last heartbeat got no message back,
 * tears the worker down and restarts it. addTags and sendFeedback hand their work to short-lived
 * threads, so the caller does not wait on the network.
 */
package com.tortemex.ipush.client.service;

import android.content.Context;
import android.os.Binder;
import android.util.Log;

import com.tortemex.ipush.client.util.PushPrefs;

public class PushBinder extends Binder {
    final PushService service;
    
    private Context context = null; 

    public PushBinder(PushService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public void checkHeartbeat() {
        try {
            if (this.service.state.equals(PushState.init) || this.service.state.equals(PushState.paused)) {
                Log.d("PushService", "PushService restarting ... ");
                this.service.handleOrder("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
            } else if (this.service.state.equals(PushState.running)) {
                Log.d("PushService", "Send a heartBeat To Server" );
                
                // A flag of 1 means the previous check set it and no non-notify message has
                // cleared it since (PushClientThread.onEvent resets it to 0), so the connection is
                // rebuilt.
                if( PushPrefs.getHeartBeatFlag(this.context) == 1 ){
                	this.service.worker.closeClient();
                	this.service.state = PushState.paused;
                	this.service.worker = null;                	
                	
                	service.handleOrder("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
                	// Cleared after the restart so the next check sends a heartbeat instead of
                	// restarting again.
                	PushPrefs.setHeartBeatFlag(this.context, 0);
                }else{
                	if( this.service.worker != null ){
                		// Set before sending, so a message must arrive and clear it before the
                		// next check.
                		PushPrefs.setHeartBeatFlag(this.context, 1);
                		this.service.worker.heartbeat();
                	}
                }
            }
        } catch(Throwable throwable) {
        	Log.w("PushService", "ErrMsg : " + throwable.getMessage());
        	// After a failure the worker is dropped and the state set to paused, so the next check
        	// takes the restart branch.
        	if( this.service.worker != null ){
        		this.service.worker.closeClient();
        		this.service.state = PushState.paused;
        		this.service.worker = null;
        	}
        }
    }

    public void addTags(String... tags) {
        TagAddThread thread = new TagAddThread(this, tags);
        thread.start();
    }

    public void sendFeedback(String pushId, long msgId, String feedback, int notifyType) {
        FeedbackThread thread = new FeedbackThread(this, pushId, msgId, feedback, notifyType);
        thread.start();
    }
}
