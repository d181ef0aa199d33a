/*
 * Serializable value object with an id, title, date, image URLs, subtitles, tip, item and listen
 * counts, introduction and a return flag, mostly behind plain getters and setters. Identity rests
 * on id alone: equals and hashCode both use it, so collections treat Subjects with the same id as
 * one entry even when titles, counts or other fields differ.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class Subject implements Serializable {
	private static final long serialVersionUID = -3363545946766473304L;
	/**
	 * 栏目id
	 */
	private int id;
	/**
	 * 对应栏目title
	 */
	private String title;
	/**
	 * 对应日期
	 */
	private String date;
	private String imageUrl;
	
	/**
	 * 当前栏目对应的item个数
	 */
	private int st_num;
	/**
	 * 对应的收听数量
	 */
	private int st_listennum;
	private String tip;
	
	private String subTitle;
	
	private String subTitle2;
	
	private String recimage;
	
	private String rectitle;
	
	/**
	 * 简介
	 */
	private String introduce;
	
	/**
	 * Read and written only through getReturn and setReturn, whose names do not follow the field
	 * name.
	 */
	private boolean isReturnMain;
	
	
	/**
	 * Offsets id by 31, so equal ids give equal hashes; for example, id 7 hashes to 38. Adding a
	 * constant is one-to-one even when int overflow wraps, so different ids always get different
	 * hashes.
	 */
	@Override
	public int hashCode() {
		return id+31;
	}

	/**
	 * Uses getClass rather than instanceof, so a Subject and an instance of a subclass are never
	 * equal, even with the same id. Null and other types return false before the cast.
	 */
	@Override
	public boolean equals(Object o) {
		if(this==o){
			return true;
		}
		if(o==null){
			return false;
		}
		if(getClass()!=o.getClass()){
			return false;
		}
		Subject subject=(Subject)o;
		if(this.id!=subject.id){
			return false;
		}
		return true;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getSt_listennum() {
		return st_listennum;
	}

	public void setSt_listennum(int st_listennum) {
		this.st_listennum = st_listennum;
	}

	public int getSt_num() {
		return st_num;
	}

	public void setSt_num(int st_num) {
		this.st_num = st_num;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getRecimage() {
		return recimage;
	}

	public void setRecimage(String recimage) {
		this.recimage = recimage;
	}

	public String getSubTitle2() {
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}

	public String getRectitle() {
		return rectitle;
	}

	public void setRectitle(String rectitle) {
		this.rectitle = rectitle;
	}
	
	public void setDate(String date){
		this.date=date;
	}

	public String getDate() {
		return date;
	}
	
	public void setReturn(boolean isreturnMain){
		this.isReturnMain=isreturnMain;
	}
	public boolean getReturn(){
		return this.isReturnMain;
	}
}
