/*
 * Lets PlayTimeTracker ask, on each timer tick, whether playback is running.
 */
package com.tortemex.fhdt.util;

public interface PlaybackStatus {
    boolean isPlaying();
}
