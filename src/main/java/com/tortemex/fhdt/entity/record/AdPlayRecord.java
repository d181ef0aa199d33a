/*
 * Mutable record of one ad play: creation, start and end times as longs, a network label, the
 * played object's id and a type code.
 */
package com.tortemex.fhdt.entity.record;

public class AdPlayRecord {
	private long createTime;
	private long startTime;
	/**
	 * Nothing checks that endTime is not before startTime; endTime - startTime is negative if the
	 * two are set out of order.
	 */
	private long endTime;
	private String net;
	private int objectId;
	private int type;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
