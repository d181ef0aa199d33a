/*
 * Report data: app id, a list of ReportItem, channel and extra text on top of Message's kind and
 * session id. ReportConverter sends the list as JSON inside the frame, and the list must be
 * non-null before encoding.
 */
package com.tortemex.ipush.protocol.message;

import java.util.List;

public class ReportMessage extends Message {
	
	private String appId;
	
	private List<ReportItem> reports;
	
	private String channel;
	
	private String extra;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public List<ReportItem> getReports() {
		return reports;
	}

	public void setReports(List<ReportItem> reports) {
		this.reports = reports;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	
	
}
