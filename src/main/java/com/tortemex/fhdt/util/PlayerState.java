/*
 * Holds the player's mode, playlist, index and play state in static fields, so every caller in the
 * process shares one copy; getCurrentProgram combines list and index, while isPlaying and isActive
 * read the state text.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.PlayableAudio;

import java.util.List;

/**
 * 保存播放器状态
 *
 */
public final class PlayerState {
    // 播放模式
    private static int playMode = 0;
    /**
     * 当前播放列表
     */
    private static List<PlayableAudio> playList;
    // 播放索引
    private static int playIndex;
    // 播放状态
    private static String playState = "stop";

    public static int getPlayMode() {
        return playMode;
    }

    public static void setPlayMode(int playMode) {
        PlayerState.playMode = playMode;
    }

    public static List<PlayableAudio> getPlayList() {
        return playList;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list show through getPlayList
     * and getCurrentProgram.
     */
    public static void setPlayList(List<PlayableAudio> playList) {
        PlayerState.playList = playList;
    }

    public static int getPlayIndex() {
        return playIndex;
    }

    public static void setPlayIndex(int playIndex) {
        PlayerState.playIndex = playIndex;
    }

    /**
     * Returns null when the list is null or empty or the index falls outside it, e.g. index 3 with
     * three entries.
     */
    public static PlayableAudio getCurrentProgram() {
        List<PlayableAudio> programs = getPlayList();
        if (programs != null && programs.size() > 0) {
            int index = getPlayIndex();
            if (index >= 0 && index < programs.size()) {
                return programs.get(index);
            }
        }
        return null;
    }

    public static String getPlayState() {
        return playState;
    }

    public static void setPlayState(String playState) {
        PlayerState.playState = playState;
    }

    public static boolean isPlaying() {
        return "play"
                .equals(getPlayState());
    }

    /**
     * True for any state other than "stop", null included, while isPlaying needs exactly "play".
     */
    public static boolean isActive() {
        return !"stop"
                .equals(getPlayState());
    }

}
