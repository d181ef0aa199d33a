package com.tortemex.fhdt.service;

public interface PlayerCallback {

    /** 更新播放，播放完成一个音频后播放下一个音频 */
    public void playNext();

    public void play();

    /** 暂停音频 */
    public void pause();

    /** 释放资源，包括取消录音模块的音频焦点 */
    public void release();

    /** 播放停止，录音模块显示光效，播放模块显示播放按钮 */
    public void stop();

    public void playPrevious();

    public void seekTo(int msec);

}
