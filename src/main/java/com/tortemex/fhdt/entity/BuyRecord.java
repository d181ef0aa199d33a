/*
 * Plain serializable bean with an int type, programid, two long timestamps (created_at and
 * vipenddate), and program name, level name, logo and compere strings; the getters and setters do
 * no conversion.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class BuyRecord implements Serializable {
	/**
	 * The fixed serialVersionUID lets previously serialized instances stay readable after
	 * compatible field changes; changing the value breaks that.
	 */
	private static final long serialVersionUID = 7024984814382315100L;
	private int type;
	private int programid;
	private long created_at;
	private long vipenddate;
	private String programname;
	private String levername;
	private String programlogo;
	private String compere;
	

	public int getProgramid() {
		return programid;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public String getProgramname() {
		return programname;
	}

	public void setProgramname(String programname) {
		this.programname = programname;
	}

	public String getProgramlogo() {
		return programlogo;
	}

	public void setProgramlogo(String programlogo) {
		this.programlogo = programlogo;
	}

	public String getLevername() {
		return levername;
	}

	public void setLevername(String levername) {
		this.levername = levername;
	}

	public long getVipenddate() {
		return vipenddate;
	}

	public void setVipenddate(long vipenddate) {
		this.vipenddate = vipenddate;
	}

	public String getCompere() {
		return compere;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}
}
