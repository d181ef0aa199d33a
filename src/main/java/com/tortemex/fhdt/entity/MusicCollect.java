/*
 * Holder for a song id, album id, user id, creation time and type that declares getters only, so
 * its own methods never assign the fields and they keep Java defaults (null or 0) unless written
 * from outside.
 */
package com.tortemex.fhdt.entity;

public class MusicCollect {
	private String songid;
	private int albumid;
	private int userid;
	private long createTime;
	private int type;

	public String getSongid() {
		return songid;
	}

	public int getAlbumid() {
		return albumid;
	}

	public int getUserid() {
		return userid;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getType() {
		return type;
	}
}
