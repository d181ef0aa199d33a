/*
 * Countdown timer whose ticks each add one to the owner's playedSeconds, but only while the
 * owner's player reports it is playing.
 */
package com.tortemex.fhdt.util;

import android.os.CountDownTimer;

class PlayTickTimer extends CountDownTimer {
	final PlayTimeTracker owner;

	PlayTickTimer(PlayTimeTracker owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (owner.player.isPlaying()) {
			owner.playedSeconds++;
		}
	}

	@Override
	public void onFinish() {
	}
}
