package com.tortemex.fhdt.util;

/**
 * 定时退出的状态：未开启（IDLE）或已开启，以及倒计时的剩余时间
 */
public class ExitTimerState {
	/** 未开启定时退出 */
	public static final int IDLE = 0;
	/** 定时退出：IDLE 未开启；大于 0 为所选的定时项（定时倒计时，或播放完当前音频后退出） */
	public static int state = IDLE;
	/** 倒计时剩余的毫秒数，播放完当前音频后退出时为 0 */
	public static long duration;
	/** 所选定时的总毫秒数 */
	public static long totalDuration;
	/** 已计时的毫秒数 */
	public static long playedDuration;
}
