/*
 * Serializable description of a music album: numeric id, name, cover image address and singer
 * name, where singername has a setter but no getter.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class MusicAlbum implements Serializable {
	/**
	 * Serialization version id; keep it unchanged so stored instances stay readable.
	 */
	private static final long serialVersionUID = -6012719339716436270L;
	private int albumid;
	private String albumname;
	private String imgurl;
	private String singername;

	public int getAlbumid() {
		return albumid;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}
}
