/*
 * Holds an int type, a Music and a MusicAlbum. Nothing here ties type to which of the two is set,
 * and toString prints all three.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class MusicOrMusicAssembly implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private Music m;
	private MusicAlbum ma;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public Music getM() {
		return m;
	}
	public void setM(Music m) {
		this.m = m;
	}
	public MusicAlbum getMa() {
		return ma;
	}
	public void setMa(MusicAlbum ma) {
		this.ma = ma;
	}
	@Override
	public String toString() {
		return "MusicOrMusicAssembly [type=" + type + ", m=" + m + ", ma="
				+ ma + "]";
	}
	

}
