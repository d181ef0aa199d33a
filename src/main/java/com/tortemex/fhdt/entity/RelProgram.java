/*
 * Serializable record tying an item to its program: item and program ids, title, program name and
 * logo, channel and category ids, listen and favorite counts, and a creation timestamp. Each is
 * exposed through a plain getter/setter pair with no other logic. The class defines no equals or
 * hashCode, so instances compare by identity, and two records with the same ids are distinct in
 * sets and lookups.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class RelProgram implements Serializable{

	/**
	 * Fixed version id, so serialized instances are matched by this value rather than by one
	 * derived from the class layout.
	 */
	private static final long serialVersionUID = -340711836652874403L;
	private int itemid;
	private int programid;
	private String title;
	private String programname;
	private String programlogo;
	private int channelid;
	private int listennum;
	private int favnum;
	private int categoryid;
	
	public int getFavnum() {
		return favnum;
	}
	public void setFavnum(int favnum) {
		this.favnum = favnum;
	}
	/**
	 * Kept as the raw long with no conversion here, unlike the timestamp setters in Program, which
	 * also produce display text.
	 */
	private long created_at;
	
	public int getProgramid() {
		return programid;
	}
	public void setProgramid(int programid) {
		this.programid = programid;
	}
	public String getProgramname() {
		return programname;
	}
	public void setProgramname(String programname) {
		this.programname = programname;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getListennum() {
		return listennum;
	}
	public void setListennum(int listennum) {
		this.listennum = listennum;
	}
	public int getChannelid() {
		return channelid;
	}
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	public long getCreated_at() {
		return created_at;
	}
	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public String getProgramlogo() {
		return programlogo;
	}
	public void setProgramlogo(String programlogo) {
		this.programlogo = programlogo;
	}
	public int getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}
	
	
}
