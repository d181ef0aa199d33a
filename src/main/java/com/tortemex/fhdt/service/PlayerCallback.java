/*
 * Listener for playback events: audio changes, loading and buffering start and end, buffering
 * progress as a percent, and playback start.
 */
package com.tortemex.fhdt.service;

public interface PlayerCallback {

    /** 切换到新的音频，播放完成一个音频后也切换到下一个音频 */
    public void onAudioChanged();

    public void onLoadingStart();

    /** 加载结束（准备完成或出错） */
    public void onLoadingEnd();

    /** 缓冲结束 */
    public void onBufferingEnd();

    /** 开始播放 */
    public void onStarted();

    public void onBufferingStart();

    public void onBufferingUpdate(int percent);

}
