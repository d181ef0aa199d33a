/*
 * Application class that exposes itself as a static instance. It owns a Volley request queue,
 * created lazily and cancelled by tag, and schedules StatisticsTask on a main-thread handler.
 * release stops both. The screen-off and player-destroyed hooks each flush stored statistics
 * through EventCollector.
 */
package com.tortemex.fhdt.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tortemex.fhdt.stat.EventCollector;

/**
 * 应用：全局 Context、Volley 请求队列、统计的定时上传
 */
public class FMApplication extends Application {
	private static final String TAG = "FMApplication";
	private static FMApplication instance;
	private RequestQueue requestQueue;
	final Handler handler = new Handler();
	private final StatisticsTask statisticsTask = new StatisticsTask(this);
	int statisticsInterval;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance and getAppContext return null, or throw, until this has run.
		instance = this;
	}

	public static FMApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// The queue is created on first use. It is created again after release has cleared it.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * 请求加入队列，tag 用于取消（通常为页面类名）
	 */
	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// An empty or null tag falls back to TAG, so those requests can still be cancelled
		// together with cancelRequests(TAG).
		request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(request);
	}

	/**
	 * 取消该 tag 下的所有请求
	 */
	public void cancelRequests(String tag) {
		// If nothing was ever queued there is no queue, and there is nothing to cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	/**
	 * 统计开启时由 init 接口下发的上传间隔（毫秒），按此间隔定时上传统计
	 */
	public void setStatisticsInterval(int interval) {
		statisticsInterval = interval;
		// Removing before posting leaves at most one pending statistics run, even when the
		// interval is set more than once.
		handler.removeCallbacks(statisticsTask);
		handler.postDelayed(statisticsTask, interval);
	}

	/**
	 * 屏幕关闭时上传已收集的统计
	 */
	public void onScreenOff() {
		EventCollector.getInstance().flush();
	}

	/**
	 * 播放服务结束时上传已收集的统计
	 */
	public void onPlayerServiceDestroyed() {
		EventCollector.getInstance().flush();
	}

	/**
	 * 退出程序：停止定时统计，停止请求队列
	 */
	public void release() {
		handler.removeCallbacks(statisticsTask);
		if (requestQueue != null) {
			requestQueue.stop();
			// Clearing the field makes the next addToRequestQueue build a fresh queue instead of
			// using a stopped one.
			requestQueue = null;
		}
	}
}
