/*
 * Data holder for a membership level: id, name, price, saved amount, creation and update times and
 * a month count; it declares setters only.
 */
package com.tortemex.fhdt.entity;

public class Vip {
	private int leverid;
	private String levername;
	/**
	 * price and savePrice are Strings, so any arithmetic on them requires parsing first.
	 */
	private String price;
	private String savePrice;
	private long created_at;
	private long updated_at;
	private int month;

	public void setLeverid(int leverid) {
		this.leverid = leverid;
	}

	public void setLevername(String levername) {
		this.levername = levername;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSavePrice(String savePrice) {
		this.savePrice = savePrice;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
