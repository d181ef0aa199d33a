/*
 * A serializable bean for one focus image: display data, a numeric type, and the target that type
 * points to, such as an ad link, audio, music, album, singer, program or subject. Callers read
 * only the fields that match the type; for example, type 12 uses the album id, album name, singer
 * name and image URL. The nested Music, AudioItem and Subject must also be Serializable for an
 * instance to serialize. Audio name, display order and TV channel id have setters but no getters.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class FocusImage implements Serializable {
	/**
	 * Fixed, so stored or passed instances still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = -2187316702846291025L;
	private int adId;
	private String audioName;
	private String imageURL;
	private int displayorder;
	private String title;
	/**
	 * Chooses which target fields below are meaningful; type 14, for example, reads only singerid.
	 */
	private int type;
	private String link;
	/**
	 * An optional reporting URL; when it is empty or null, a click sends no ad report.
	 */
	private String countAdUrl;
	private int albumid;
	private String albumname;
	private String singername;
	private String imgurl;
	/**
	 * The target of a music focus image (type 13).
	 */
	private Music m;
	private int singerid;
	/**
	 * The target of an audio focus image (type 2).
	 */
	private AudioItem ai;
	private int tvchannelid;
	/**
	 * For program images, 3 selects the story screen instead of the program detail.
	 */
	private int categoryid;
	private int programmeId;
	private Subject subject;

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setCountAdUrl(String countAdUrl) {
		this.countAdUrl = countAdUrl;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setMusic(Music m) {
		this.m = m;
	}

	public void setSingerid(int singerid) {
		this.singerid = singerid;
	}

	public void setAudio(AudioItem ai) {
		this.ai = ai;
	}

	public void setTvchannelid(int tvchannelid) {
		this.tvchannelid = tvchannelid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setProgrammeId(int programmeId) {
		this.programmeId = programmeId;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getCountAdUrl() {
		return countAdUrl;
	}

	public int getAlbumid() {
		return albumid;
	}

	public String getAlbumname() {
		return albumname;
	}

	public String getSingername() {
		return singername;
	}

	public String getImgurl() {
		return imgurl;
	}

	public Music getMusic() {
		return m;
	}

	public int getSingerid() {
		return singerid;
	}

	public AudioItem getAudio() {
		return ai;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public int getProgrammeId() {
		return programmeId;
	}

	public Subject getSubject() {
		return subject;
	}
}
