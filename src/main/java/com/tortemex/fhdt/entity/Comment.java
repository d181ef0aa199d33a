/*
 * Serializable holder for one comment: its text, author name, source address, timestamps and a
 * list of Parent entries. Fields are filled through setters. Getters exist only for the content,
 * author, address, update time, parent list and comment_id; the other fields can be written but
 * not read through these methods.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized with the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3076286547208462711L;
	private String doc_url;
	private String doc_name;
	private String comment_contents;
	private int quote_id;
	private String uname;
	/**
	 * comment_date is kept as text, while last_update_time and add_time below are long values.
	 */
	private String comment_date;
	private String ip_from;
	private long last_update_time;
	private long add_time;
	private String ext1;
	/**
	 * setParent stores the caller's list reference itself, so later changes to that list are seen
	 * through getParent.
	 */
	private List<Parent> parent;
	private int comment_id;
	private int article_id;
	private int id;

	public void setDoc_url(String doc_url) {
		this.doc_url = doc_url;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public String getComment_contents() {
		return comment_contents;
	}

	public void setComment_contents(String comment_contents) {
		this.comment_contents = comment_contents;
	}

	public void setQuote_id(int quote_id) {
		this.quote_id = quote_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public String getIp_from() {
		return ip_from;
	}

	public void setIp_from(String ip_from) {
		this.ip_from = ip_from;
	}

	public long getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(long last_update_time) {
		this.last_update_time = last_update_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public List<Parent> getParent() {
		return parent;
	}

	public void setParent(List<Parent> parent) {
		this.parent = parent;
	}

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
