/*
 * A serializable bean for a themed scene: titles, a description, an image, a recommendation title
 * and image, and the scene's music list. The theme id starts at -1, so an id that was never set
 * reads as -1 rather than 0.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class Scene implements Serializable {
	private static final long serialVersionUID = 4506235092719384517L;
	private int themeid = -1;
	private String title;
	private String description;
	private String image;
	/**
	 * The list is stored and returned as given, with no copy, so callers share it; it stays null
	 * until set.
	 */
	private List<Music> mList;
	private String rectitle;
	private String recimage;
	private String subTitle;
	private String subTitle2;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<Music> getMusicList() {
		return mList;
	}

	public void setMusicList(List<Music> mList) {
		this.mList = mList;
	}

	public String getRectitle() {
		return rectitle;
	}

	public void setRectitle(String rectitle) {
		this.rectitle = rectitle;
	}

	public String getRecimage() {
		return recimage;
	}

	public void setRecimage(String recimage) {
		this.recimage = recimage;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitle2() {
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}
}
