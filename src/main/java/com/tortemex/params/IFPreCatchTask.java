/*
 * Serializable bean for one caching task: an ad id, a start time held as a string, and an int
 * value, each with a plain getter and setter.
 */
package com.tortemex.params;

import java.io.Serializable;

/**
 * 缓存任务参数
 *
 */
public class IFPreCatchTask implements Serializable {
	private String adid;
	private String startTime;
	private int value;
	
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public String getAdid() {
		return adid;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStartTime() {
		return startTime;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	
}
