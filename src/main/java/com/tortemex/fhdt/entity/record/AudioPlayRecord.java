/*
 * Mutable record of one audio playback: begin, end and play times, the category, channel, program
 * and item ids of what was played, a source label and a network label.
 */
package com.tortemex.fhdt.entity.record;

public class AudioPlayRecord {
	private long beginTime;
	private long endTime;
	/**
	 * playTime is stored on its own and is not computed from beginTime and endTime here, so
	 * callers must keep the three consistent.
	 */
	private long playTime;
	private int categoryId;
	/**
	 * The four id fields are independent ints that read as 0 when never set.
	 */
	private int channelId;
	private int programId;
	private int itemId;
	private String source;
	private String net;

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

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}
}
