/*
 * Data holder for a singer: id, name, description, three image addresses of different sizes, and
 * song and album counts. Of the images only middle has a getter; description, large and small are
 * set-only.
 */
package com.tortemex.fhdt.entity;

public class Songster {
	private int singerid;
	private String singername;
	private String description;
	/**
	 * large, middle and small are separate addresses; nothing here derives one from another.
	 */
	private String large;
	private String middle;
	private String small;
	private int songcount;
	private int albumcount;

	public int getSingerid() {
		return singerid;
	}

	public void setSingerid(int singerid) {
		this.singerid = singerid;
	}

	public String getSingername() {
		return singername;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public int getSongcount() {
		return songcount;
	}

	public void setSongcount(int songcount) {
		this.songcount = songcount;
	}

	public int getAlbumcount() {
		return albumcount;
	}

	public void setAlbumcount(int albumcount) {
		this.albumcount = albumcount;
	}
}
