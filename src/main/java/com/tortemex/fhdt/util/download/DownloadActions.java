/*
 * String constants shared by the download service and the database code: intent actions and stored
 * downloadstatus values. Several names are aliases of one value. ACTION_DOWNLOAD and
 * ACTION_START_DOWNLOAD equal ACTION_ADD, and ACTION_NETWORK_CHANGED equals ACTION_STOP.
 * STATUS_PENDING equals STATUS_WAITING, and STATUS_DOWNLOAD_FINISHED equals STATUS_COMPLETED.
 * Receivers therefore cannot tell aliased actions apart.
 */
package com.tortemex.fhdt.util.download;

/**
 * 下载服务（DownloadService）的动作，及下载记录（audio_operation.downloadstatus）的状态
 */
public class DownloadActions {
	/** 添加下载任务：extra "download_audio"（单个）或 "download_list"（批量） */
	public static final String ACTION_ADD = "com.tortemex.fhdt.download.ADD";
	/** 单个音频开始下载，即添加任务 */
	public static final String ACTION_DOWNLOAD = ACTION_ADD;
	/**
	 * Same string as ACTION_ADD, so a switch statement cannot list both as separate cases.
	 */
	public static final String ACTION_START_DOWNLOAD = ACTION_ADD;
	public static final String ACTION_PAUSE = "com.tortemex.fhdt.download.PAUSE";
	public static final String ACTION_DELETE = "com.tortemex.fhdt.download.DELETE";
	public static final String ACTION_RESUME = "com.tortemex.fhdt.download.RESUME";
	public static final String ACTION_STOP = "com.tortemex.fhdt.download.STOP";
	public static final String ACTION_RESUME_ALL = "com.tortemex.fhdt.download.RESUME_ALL";
	public static final String ACTION_PAUSE_ALL = "com.tortemex.fhdt.download.PAUSE_ALL";
	/** 断网或切换到移动网络：停止全部下载 */
	public static final String ACTION_NETWORK_CHANGED = ACTION_STOP;

	/** 等待下载（表中 downloadstatus 的默认值） */
	public static final String STATUS_WAITING = "1";
	/**
	 * Alias: comparing a stored status with either constant matches the same value.
	 */
	public static final String STATUS_PENDING = STATUS_WAITING;
	/** 下载完成 */
	public static final String STATUS_COMPLETED = "2";
	public static final String STATUS_DOWNLOAD_FINISHED = STATUS_COMPLETED;
	/** 正在下载 */
	public static final String STATUS_DOWNLOADING = "3";
	/** 已暂停（用户暂停，或下载服务停止） */
	public static final String STATUS_PAUSED = "4";
	/** 下载失败 */
	public static final String STATUS_FAILED = "5";
}
