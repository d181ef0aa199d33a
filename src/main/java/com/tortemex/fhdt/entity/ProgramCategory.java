/*
 * Serializable node of a program category tree. Each node holds a channel id, category id, channel
 * name, logo and description, and child holds nested nodes of the same type, so the structure can
 * be walked recursively.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class ProgramCategory implements Serializable {
	/**
	 * Serialization version id; keep it unchanged so stored trees stay readable.
	 */
	private static final long serialVersionUID = -4457718436285311927L;
	private int channelid;
	private int categoryid;
	private String channelname;
	private String logo;
	private String desc;
	/**
	 * child stays null until setChild is called, so a recursive walk must check for null before
	 * iterating.
	 */
	private List<ProgramCategory> child;

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<ProgramCategory> getChild() {
		return child;
	}

	public void setChild(List<ProgramCategory> child) {
		this.child = child;
	}
}
