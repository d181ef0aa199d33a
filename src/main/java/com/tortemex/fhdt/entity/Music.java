/*
 * Holds one song and maps it onto the overridden superclass methods. songid supplies the play id
 * and the collect item id; streamurl supplies the play URL and the share link; albumimg supplies
 * the image; duration and lastPlayPosition supply length and position. getAudioType always returns
 * 3 and getCollectProgramid always returns "0". Equality and hashing use songid alone, and two
 * songs whose songid is null count as equal.
 */
package com.tortemex.fhdt.entity;

import android.text.TextUtils;

import com.tortemex.fhdt.util.ShareUrlBuilder;

import java.io.Serializable;

public class Music extends PlayableAudio implements Serializable {
	private static final long serialVersionUID = 3239235139122949596L;
	private int id;
	private String songid;
	private String songname;
	private String albumname;
	private String albumimg;
	private String streamurl;
	private String singername;
	private int lastPlayPosition;
	private boolean checked;
	private String liststatus = "";
	private String operationType = "";
	/**
	 * themeid starts at -1 rather than the int default 0.
	 */
	private int themeid = -1;
	private String title = "";
	private int duration;
	
	@Override
	public int getAudioType() {
		return 3;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSongid() {
		return songid;
	}

	public void setSongid(String songid) {
		this.songid = songid;
	}

	public String getSongname() {
		return songname;
	}

	public void setSongname(String songname) {
		this.songname = songname;
	}

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public String getAlbumimg() {
		return albumimg;
	}

	public void setAlbumimg(String albumimg) {
		this.albumimg = albumimg;
	}

	public String getStreamurl() {
		return streamurl;
	}

	public void setStreamurl(String streamurl) {
		this.streamurl = streamurl;
	}

	public String getSingername() {
		return singername;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public String getListstatus() {
		return liststatus;
	}

	public void setListstatus(String liststatus) {
		this.liststatus = liststatus;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public int getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(int lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getThemeid() {
		return themeid;
	}

	public void setThemeid(int themeid) {
		this.themeid = themeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public String getPlayAudioId() {
		return songid;
	}

	@Override
	public String getPlayUrl() {
		return streamurl;
	}

	@Override
	public int getTotalLength() {
		return getDuration();
	}

	@Override
	public int getCurrentPlayPosition() {
		return getLastPlayPosition();
	}

	/**
	 * Uses streamurl, the same URL getPlayUrl returns, so a song without a stream URL gets "". The
	 * songid is encoded outside the try, so only buildShareUrl failures are caught, printed and
	 * turned into "".
	 */
	@Override
	public String getShareUrl() {
		String url = getStreamurl();
		if(TextUtils.isEmpty(url)){
			return "";
		}
		String id = getSongid();
		id = ShareUrlBuilder.encodeId(id);
		try {
			return ShareUrlBuilder.buildShareUrl(url, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Gives 31 when songid is null, otherwise 31 + songid.hashCode(). This agrees with equals,
	 * which compares songid null-safely.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((songid == null) ? 0 : songid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance never equals a Music, even with the same
		// songid.
		if (getClass() != obj.getClass())
			return false;
		Music other = (Music) obj;
		if (songid == null) {
			if (other.songid != null)
				return false;
		} else if (!songid.equals(other.songid))
			return false;
		return true;
	}

	@Override
	public String getMiniPlayerImageUrl() {
		return albumimg;
	}

	@Override
	public String getCollectItemid() {
		return songid;
	}

	/**
	 * Songs have no program field, so this is the constant "0".
	 */
	@Override
	public String getCollectProgramid() {
		return "0";
	}

}
