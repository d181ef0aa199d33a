/*
 * A countdown that writes the remaining milliseconds to the static ExitTimerState.duration on
 * every tick. When it reaches zero, it sends an explicit broadcast to ExitBroadcastReceiver
 * through the owning ExitService.
 */
package com.tortemex.fhdt.service;

import android.content.Intent;
import android.os.CountDownTimer;

import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.util.ExitTimerState;

class ExitCountdownTimer extends CountDownTimer {

  final ExitService exitService;

  ExitCountdownTimer(ExitService exitService, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.exitService = exitService;
  }

  @Override public void onFinish() {
    final Intent exitBroadcastIntent = new Intent(exitService, ExitBroadcastReceiver.class);
    exitService.sendBroadcast(exitBroadcastIntent);
  }

  @Override public void onTick(long millisUntilFinished) {
    ExitTimerState.duration = millisUntilFinished;
  }
}
