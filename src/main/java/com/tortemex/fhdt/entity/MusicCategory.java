/*
 * Data holder for a music category, with a parent id, name, logo, type, group, sort order, status
 * and creation and update times. Only categoryid and categoryname can be read back through
 * getters; every other field is set-only.
 */
package com.tortemex.fhdt.entity;

public class MusicCategory {
	private int categoryid;
	private int parentid;
	private String categoryname;
	private String categorylogo;
	private String categorytype;
	private String categorygroup;
	/**
	 * ordernum and status are plain ints; this class enforces no range or ordering rule on them.
	 */
	private int ordernum;
	private int status;
	/**
	 * created_at and updated_at are longs; this class does not fix their unit.
	 */
	private long created_at;
	private long updated_at;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setCategorylogo(String categorylogo) {
		this.categorylogo = categorylogo;
	}

	public void setCategorytype(String categorytype) {
		this.categorytype = categorytype;
	}

	public void setCategorygroup(String categorygroup) {
		this.categorygroup = categorygroup;
	}

	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}
}
