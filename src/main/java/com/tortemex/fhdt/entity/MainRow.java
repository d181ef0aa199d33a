/*
 * Serializable row of a main listing: an id, name, position, display count, the channel and
 * category it belongs to, and a list of items of any type. id, position and shownum have setters
 * only; name, channel, category and the item list can be read back.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class MainRow implements Serializable {
	/**
	 * Serialization version id; keep it unchanged so previously serialized rows still deserialize.
	 */
	private static final long serialVersionUID = 7316450934523508716L;
	private int id;
	private String name;
	private int position;
	private int shownum;
	private int channelid;
	private int categoryid;
	private String channelName;
	/**
	 * objList is typed List<Object>, so readers must check each element's type before casting it.
	 */
	private List<Object> objList;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setShownum(int shownum) {
		this.shownum = shownum;
	}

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

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public List<Object> getObjList() {
		return objList;
	}

	public void setObjList(List<Object> objList) {
		this.objList = objList;
	}
}
