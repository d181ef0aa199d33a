/*
 * Stores push settings and delivery bookkeeping in one private SharedPreferences file, and
 * delivers received messages as a broadcast plus an optional notification. Each setter writes with
 * commit and returns its result, so callers learn whether the write was persisted. The last-seen
 * message id is kept per push type, with separate keys in debug mode, and saveMsgIdIfNewer accepts
 * only ids above the stored one. The getters read back the start-up values that PushManager
 * writes: debug mode, notification flag, heartbeat time and service state.
 */
package com.tortemex.ipush.client.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.service.EventService;
import com.tortemex.ipush.client.service.PushState;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PushPrefs {
	/**
	 * Source of request codes for notification PendingIntents and ids. Being static, it starts at
	 * 1 in each process, and each delivery takes two consecutive values, 2 and 3 on the first.
	 */
	private static AtomicInteger requestCounter = new AtomicInteger(1);

	public static int getHeartBeatFlag(Context context){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		// Defaults to 0 when never set.
		return prefs.getInt("HeartBeatFlag2", 0);
	}
	
	public static boolean setHeartBeatFlag(Context context , int s){
		 SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
	     editor.putInt("HeartBeatFlag2" , s);
	     return editor.commit();
	}
	
	/**
	 * true 未发布调试模式
	 * @param context
	 * @return
	 */
	public static boolean isDebugMode(Context context){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		return prefs.getBoolean("DebugMode", false);
	}
	
	/**
	 * 设置调试模式
	 * @param context
	 * @return
	 */
	public static boolean setDebugMode(Context context ,boolean flag){
		 SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
	     editor.putBoolean("DebugMode", flag);
	     return editor.commit();
	}
	
	private static long getLastMsgId(Context context,int pushType){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		long msgId = 0;
		// Debug mode uses its own key, so ids seen in debug mode never advance the non-debug
		// counter. Type 1 uses the base key; any other type appends |type, e.g. lastMsgId2|2 for
		// type 2. Missing keys read as 0.
		if(isDebugMode(context)){
			String msgIdKey = "Debug.lastMsgId2";
			if(pushType!=1){
				msgIdKey +="|"+pushType;
			}
			msgId =  prefs.getLong(msgIdKey, 0);
		}else{
			String msgIdKey = "lastMsgId2";
			if(pushType!=1){
				msgIdKey +="|"+pushType;
			}
			msgId =  prefs.getLong(msgIdKey, 0);
		}

		return msgId;
	}
	
	
	/**
	 * synchronized makes the read-compare-write atomic within this process, so two threads cannot
	 * both accept one id. Example: with 10 stored, 11 is saved and returns true, while 10 or 9
	 * return false. msgId must not be null, since it is unboxed for the comparison.
	 */
	public static synchronized boolean saveMsgIdIfNewer(Context context ,Long msgId,int pushType){
		boolean saveOK = false;
		Long lastMsgId = getLastMsgId(context,pushType);
		if(msgId > lastMsgId){
			PushPrefs.setLastMsgId(context, msgId,pushType);
			saveOK =  true;
		}
		return saveOK;
	}
	
	/**
	 * Must build keys exactly as getLastMsgId does; the debug flag is read at call time, so
	 * changing debug mode changes which counter is written.
	 */
	public static boolean setLastMsgId(Context context , Long s,int pushType){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();		     
		 if(isDebugMode(context)){
			 String msgIdKey = "Debug.lastMsgId2";
			 if(pushType!=1){
				 msgIdKey +="|"+pushType;
			 }
			 editor.putLong(msgIdKey, s);

		 }else{
			 String msgIdKey = "lastMsgId2";
			 if(pushType!=1){
				 msgIdKey +="|"+pushType;
			 }
			 editor.putLong(msgIdKey, s);
		 }
	     return editor.commit();
	}
	
	public static PushState getServiceState(Context context){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		// -1 marks no saved state and is passed to PushState.getInstance; PushManager treats a
		// null result as init.
		int stateIdx =  prefs.getInt("ServiceState", -1);
		return PushState.getInstance(stateIdx);
	}
	
	public static boolean setServiceState(Context context , PushState s){
		 SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
	     // Stored as the state's intValue, so reading it back relies on PushState.getInstance
	     // mapping that value to the same state.
	     editor.putInt("ServiceState" , s.intValue());
	     return editor.commit();
	}
	
	public static boolean setNotificationFlag(Context context , boolean flag){
		 SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
	     editor.putBoolean("NotificationFlag" , flag);
	     return editor.commit();
	}
	
	public static boolean isNotificationEnabled(Context context){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		// Notifications default to enabled when never set.
		return prefs.getBoolean("NotificationFlag", true);
	}

	public static boolean setHeartBeatTime(Context context , int s){
		 SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
	     editor.putInt("HeartBeatTime" , s);
	     return editor.commit();
	}
	
	public static int getHeartBeatTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		// Defaults to 2, the same value PushManager.start passes.
		return prefs.getInt("HeartBeatTime",2);
	}
	
	public static boolean saveTags(Context context,String[] tags) {
		boolean saveOpertionState = false;
		StringBuffer  tagsBuff = new StringBuffer("");
		// Null or empty input leaves the stored value unchanged and returns false. Tags are joined
		// with |, e.g. {a, b} becomes a|b, so a tag containing | comes back as two tags.
		if(tags != null && tags.length > 0){
			for (String tag : tags) {
				if(tagsBuff.length() == 0){
					tagsBuff.append(tag);
				}else{
					tagsBuff.append("|" + tag);
				}
			}
			SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("NotifactionTags2" , tagsBuff.toString());
			saveOpertionState = editor.commit();			
		}
		return saveOpertionState;
	}
	
	public static Set<String> getTags(Context context){
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		Set<String> set =new HashSet<String>();
		String tagsStr =  prefs.getString("NotifactionTags2", "");
		// With nothing stored, splitting the empty string yields one empty element, so the
		// returned set holds "" rather than being empty.
		String[]  tags = tagsStr.split("\\|");
		if(tags != null && tags.length>0){
			for (String tag : tags) {
				set.add(tag);
			}
		}
		return set;
	}
	
	/**
	 * 保存最近版本
	 * @param context
	 * @param s
	 * @return
	 */
	private static boolean setLastAppVersion(Context context, String s) {
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
	     editor.putString("LastAppVersion2"  , s);
	     return editor.commit();
	}
	
	/**
	 * 应用版本是否变更
	 * @param context
	 * @return
	 */
	public static boolean checkVersionChanged(Context context) {
		// Returns true on the first call and whenever the version differs from the stored one,
		// saving the current version each time, so each change is reported once. Example: stored
		// 1.0, current 1.1 returns true and stores 1.1; the next call returns false.
		boolean isChanged =true;
		SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
		String localLastVersion =  prefs.getString("LastAppVersion2", "");
		String nowVersion = DeviceInfo.getVersionName(context);
		if("".equals(localLastVersion)){
			PushPrefs.setLastAppVersion(context, nowVersion);
		}else{
			if(nowVersion.equals(localLastVersion)){
				isChanged = false;
			}else{
				PushPrefs.setLastAppVersion(context, nowVersion);
			}
		}
		return isChanged;
	}
	

	// 消息投递
	public static void deliverMessage(Context context, MsgModel resultEnity) {		
		Bundle b = new Bundle();
		b.putString("OT", "com.tortemex.ipush.client.EVENT_ORDER_TYPE_NOTIFICATION");
		b.putSerializable("NM", resultEnity);
		
		// 抛出Broadcast
		Intent brIntent = new Intent("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED");
		// The category is the app id and the package is this app, so only receivers in this
		// package whose filter includes that category get the broadcast.
		brIntent.addCategory(resultEnity.getAppId());
		brIntent.setPackage(context.getPackageName());
		brIntent.putExtra("MsgId", "" + resultEnity.getMsgId());
		brIntent.putExtra("AppId", resultEnity.getAppId());
		brIntent.putExtra("Msg", resultEnity.getJsonStr());
		context.sendBroadcast(brIntent);
		
		// 提示用户
		if(isNotificationEnabled(context)){
			Intent intent = new Intent(context, EventService.class);
			intent.putExtras(b);
			// FLAG_ONE_SHOT lets the PendingIntent fire once. A fresh request code each time keeps
			// it from matching an earlier PendingIntent, whose extras would otherwise be reused.
			PendingIntent pi = PendingIntent.getService(context, requestCounter.addAndGet(1), intent, PendingIntent.FLAG_ONE_SHOT);
			// The notification id takes the next counter value, so each delivery shows a separate
			// notification instead of replacing the last one.
			DeviceInfo.showNotification(context, requestCounter.addAndGet(1), resultEnity.getTitle(), resultEnity.getContent(), pi);
		}
	}
	
}
