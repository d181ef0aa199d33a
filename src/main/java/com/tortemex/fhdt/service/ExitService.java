package com.tortemex.fhdt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tortemex.fhdt.util.ExitTimerState;

/**
 * 定时退出：按 ExitTimerState 中设定的时长倒计时，到时由 ExitCountdownTimer 发出退出广播；
 * 定时取消（state 回到 IDLE）后再启动本服务即停止倒计时
 */
public class ExitService extends Service {
	private ExitCountdownTimer timer;

	/**
	 * Any running timer is cancelled first, so each start restarts the countdown at the full
	 * duration. If state or duration is not positive, the countdown stays stopped and the service
	 * ends. START_NOT_STICKY keeps a killed service from being restarted without a new start.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (ExitTimerState.state > 0 && ExitTimerState.duration > 0) {
			// Ticks every 1000 ms until ExitTimerState.duration has elapsed.
			timer = new ExitCountdownTimer(this, ExitTimerState.duration, 1000);
			timer.start();
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
