/*
 * Mutable record of one music playback: begin, end and play times, category id, song id and
 * source.
 */
package com.tortemex.fhdt.entity.record;

public class MusicPlayRecord {
	private long beginTime;
	private long endTime;
	/**
	 * As in the audio record, playTime is not derived from beginTime and endTime inside this
	 * class.
	 */
	private long playTime;
	private int categoryId;
	/**
	 * songId is a String, unlike the int ids used in the audio record.
	 */
	private String songId;
	private String source;

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
