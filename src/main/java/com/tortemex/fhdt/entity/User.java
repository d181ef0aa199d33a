/*
 * Holds a user's profile: session id, numeric id, name, mail, province and city, sex, VIP level
 * and VIP end time, plus subscribed program ids. Unlike the other fields, subscriptions starts as
 * an empty list and can only be added to, never replaced.
 */
package com.tortemex.fhdt.entity;

import java.util.ArrayList;
import java.util.List;

public class User {
	private String sid;
	private int id;
	private String name;
	private String mail;
	private String province;
	private String city;
	private int sex;
	private int vipLeverid;
	private long vipEndDate;
	/**
	 * getSubscriptions returns this live list, so a caller's changes affect the user;
	 * addSubscription does not skip duplicates.
	 */
	private List<String> subscriptions = new ArrayList<String>();

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getVipLeverid() {
		return vipLeverid;
	}

	public void setVipLeverid(int vipLeverid) {
		this.vipLeverid = vipLeverid;
	}

	public long getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(long vipEndDate) {
		this.vipEndDate = vipEndDate;
	}

	public List<String> getSubscriptions() {
		return subscriptions;
	}

	public void addSubscription(String programId) {
		subscriptions.add(programId);
	}
}
