/*
 * Counts seconds of actual playback: a PlayTickTimer polls the PlaybackStatus each second, for up
 * to 24 hours, between start and stop; playedSeconds accumulates across runs and is never reset
 * here.
 */
package com.tortemex.fhdt.util;

import android.os.CountDownTimer;

public class PlayTimeTracker {
	private CountDownTimer timer;

	long playedSeconds;
	private long startTime;
	private long stopTime;

	PlaybackStatus player;

	public PlayTimeTracker(PlaybackStatus player) {
		this.player = player;
		timer = new PlayTickTimer(this, 1000L * 60 * 60 * 24, 1000L);
	}

	public void start() {
		startTime = System.currentTimeMillis() / 1000;
		timer.start();
	}

	public void stop() {
		stopTime = System.currentTimeMillis() / 1000;
		timer.cancel();
	}

	public long getPlayedSeconds() {
		return playedSeconds;
	}
}
