/*
 * Plain data holder for a category with a numeric id, a logo address and a display name; the id
 * accessors are spelled getID and setID.
 */
package com.tortemex.fhdt.entity;

public class Categorys {
	private int id;
	private String logoURL;
	private String name;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
