/*
 * Serializable pairing of a TV channel id and name with the list of AudioItem entries under it,
 * exposed through plain getters and setters; data stays null until setData is called.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class UradioObject implements Serializable{
	private static final long serialVersionUID = 6373614047349878263L;
	private int tvchannelid;
	private String tvchannelname;
	private List<AudioItem> data;
	public int getTvchannelid() {
		return tvchannelid;
	}
	public void setTvchannelid(int tvchannelid) {
		this.tvchannelid = tvchannelid;
	}
	public String getTvchannelname() {
		return tvchannelname;
	}
	public void setTvchannelname(String tvchannelname) {
		this.tvchannelname = tvchannelname;
	}
	public List<AudioItem> getData() {
		return data;
	}
	public void setData(List<AudioItem> data) {
		this.data = data;
	}
	
}
