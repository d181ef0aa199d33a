/*
 * Carries a play list with its context: type, current index, source, object id, category names,
 * and a flag saying whether the list still has to be loaded. The constructor stores the list
 * reference as given, without copying it. source, category and subcategory start null, objectId
 * starts at 0 and needLoadPlayList at false until set.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class NewPlayList implements Serializable {

	private static final long serialVersionUID = 5175905524395109728L;
	private int playType;
	private int playIndex;
	private List<PlayableAudio> playList;
	private String source;
	private int objectId;
	private boolean needLoadPlayList;
	private String category;
	private String subcategory;
	
	
	/**
	 * playIndex is not checked, so an index outside playList, or a null list, is accepted as is.
	 */
	public NewPlayList(int playType,int playIndex,List<PlayableAudio> playList){
		this.playType = playType;
		this.playIndex = playIndex;
		this.playList = playList;
	}


	public int getPlayType() {
		return playType;
	}


	public void setPlayType(int playType) {
		this.playType = playType;
	}


	public int getPlayIndex() {
		return playIndex;
	}


	public void setPlayIndex(int playIndex) {
		this.playIndex = playIndex;
	}


	public List<PlayableAudio> getPlayList() {
		return playList;
	}


	public void setPlayList(List<PlayableAudio> playList) {
		this.playList = playList;
	}


	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}


	public int getObjectId() {
		return objectId;
	}


	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}


	public boolean isNeedLoadPlayList() {
		return needLoadPlayList;
	}


	public void setNeedLoadPlayList(boolean needLoadPlayList) {
		this.needLoadPlayList = needLoadPlayList;
	}


	public String getCategory() {
		return category;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public String getSubcategory() {
		return subcategory;
	}


	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

}
