/*
 * Data holder for a reminder message: its text, a receive type, creation time and display style,
 * all readable and writable.
 */
package com.tortemex.fhdt.entity;

public class Remind {
	private String content;
	private int receiveType;
	/**
	 * createTime is a String, not a numeric timestamp, so sorting or comparing by time requires
	 * parsing it first.
	 */
	private String createTime;
	private int style;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(int receiveType) {
		this.receiveType = receiveType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}
}
