/*
 * Static entry points that control the push service from app code. The start variants save debug,
 * notification and heartbeat settings to PushPrefs, then start PushService unless the saved state
 * is stopped. stop records the stopped state, stops the service and cancels the alarm aimed at
 * EventService, so later start calls do nothing until restart. No method lets an exception reach
 * the caller; failures are only logged.
 */
package com.tortemex.ipush.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortemex.ipush.client.service.EventService;
import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.client.service.PushState;
import com.tortemex.ipush.client.util.DeviceInfo;
import com.tortemex.ipush.client.util.PushPrefs;

/**
 * 推送Service控制
 *
 */
public class PushManager {

	/**
	 * Push Service 启动（默认心跳时间 2 & 通知开启 ）
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// Uses heartbeat value 2 with notifications enabled; debug mode is off on both public
		// start paths.
		PushManager.startWithOptions(context, 2, true);
	}

	/**
	 * Push Service 启动
	 * @param context
	 * @param heartBeatTime  心跳包发送时间间隔
	 * @param notification true 开启  false 关闭
	 */
	public static void startWithOptions(Context context,int heartBeatTime,boolean notification) {
		PushManager.startInternal(context, heartBeatTime, notification, false);

	}

	private static void startInternal(Context context, int heartBeatTime, boolean notification, boolean debugMode) {
		try {
			// Settings are written even when the service will not be started, so they are in place
			// for a later restart.
			PushPrefs.setDebugMode(context, debugMode);// 调试模式
			PushPrefs.setNotificationFlag(context, notification);
			PushPrefs.setHeartBeatTime(context, heartBeatTime);
			PushState state = PushPrefs.getServiceState(context);
			// A null state is treated as init, which is not stopped, so the service starts.
			if (state == null) { // 初次调用
				state = PushState.init;
			}
			if (!PushState.stopped.equals(state)) {// 只有没有被用户中止才会启动推送服务
				startPushService(context);
			}
		} catch (Throwable e) {
			Log.e("iPush", "ErrMsg : " + e.getMessage());
		}
	}

	/**
	 * Push Service 启动
	 * 
	 * @param context
	 */
	protected static void startPushService(Context context) {
		try {
			// Saved as running before the start request, so getState reports running even if
			// startService then fails.
			PushPrefs.setServiceState(context, PushState.running);
			Intent intent = new Intent(context, PushService.class);
			// The OT extra names the order for PushService; EventService receives the same key
			// with a different value.
			intent.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
			context.startService(intent);
		} catch (Throwable e) {
			Log.e("iPush", "ErrMsg : " + e.getMessage());
		}
	}

	/**
	 * Push Service 停止
	 * 
	 * @param context
	 */
	public static void stop(Context context) {
		try {
			PushPrefs.setServiceState(context, PushState.stopped);
			context.stopService(new Intent(context, PushService.class));
		} catch (Throwable e) {
			Log.e("iPush", "ErrMsg : " + e.getMessage());
		}

		// 取消alarm
		try {
			Intent intent = new Intent(context, EventService.class);
			intent.putExtra("OT", "com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM");
			// To cancel, this intent must match the one used when the alarm was set: same
			// component and request code 0. Extras do not count in PendingIntent matching.
			PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
		} catch (Throwable e) {
			Log.e("iPush", "ErrMsg : " + e.getMessage());
		}
	}

	public static void restart(Context context) {
		startPushService(context);
	}

	/**
	 * Push Service 状态查询
	 * 
	 * @param context
	 * @return "PUSHSERVICE_STATE_RUNNING"  "PUSHSERVICE_STATE_STOPPED"
	 */
	public static String getState(Context context) {
		// Any state other than stopped, including a missing one, reports running; null is returned
		// only if reading the preferences throws.
		String rtnStr = null;
		try {
			PushState state = PushPrefs.getServiceState(context);
			if (PushState.stopped.equals(state)) {
				rtnStr = "PUSHSERVICE_STATE_STOPPED";
			} else {
				rtnStr = "PUSHSERVICE_STATE_RUNNING";
			}
		} catch (Throwable e) {
			Log.e("iPush", "ErrMsg : " + e.getMessage());
		}
		return rtnStr;
	}

	/**
	 * 设置tags
	 * 
	 * @param context
	 * @param tags 标签列表
	 */
	public static void setTags(Context context, String... tags) {
		try {
			// Tags are saved first so they persist when the service is not running; the service is
			// bound only when it is already running, to hand them over at once.
			PushPrefs.saveTags(context, tags);
			Intent i = new Intent(context, PushService.class);
			if (DeviceInfo.isServiceRunning(context)) {
				TagsServiceConnection sc = new TagsServiceConnection(tags, context);
				context.bindService(i, sc, Context.BIND_IMPORTANT);
			}
		} catch (Throwable e) {
			Log.e("iPush", "ErrMsg : " + e.getMessage());
		}
	}

}
