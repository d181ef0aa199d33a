/*
 * Maps audio focus changes onto PlayerService calls. Permanent loss pauses, and transient loss
 * goes through pauseForFocusLoss. Regaining focus resumes only when the service's
 * pausedByFocusLoss flag is set. Any other focus code, such as a ducking loss, is ignored.
 */
package com.tortemex.fhdt.service;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
  final PlayerService playerService;

  AudioFocusListener(PlayerService playerService) {
    this.playerService = playerService;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // Resume playback
        if (playerService.pausedByFocusLoss) {
          playerService.play(false);
          // Clearing the flag after resuming stops a later focus gain from restarting playback the
          // user paused.
          playerService.pausedByFocusLoss = false;
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        // Pause playback
        playerService.pause();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        playerService.pauseForFocusLoss();
        break;
    }

  }
}
