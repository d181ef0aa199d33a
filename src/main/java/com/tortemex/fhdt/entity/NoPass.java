/*
 * Holder for comment text, its last update time and a list of Parent entries; only the text has a
 * setter, and the time and list are read-only through these methods.
 */
package com.tortemex.fhdt.entity;

import java.util.List;

public class NoPass {
	private String comment_contents;
	private long last_update_time;
	private List<Parent> parent;

	public String getComment_contents() {
		return comment_contents;
	}

	public void setComment_contents(String comment_contents) {
		this.comment_contents = comment_contents;
	}

	public long getLast_update_time() {
		return last_update_time;
	}

	public List<Parent> getParent() {
		return parent;
	}
}
