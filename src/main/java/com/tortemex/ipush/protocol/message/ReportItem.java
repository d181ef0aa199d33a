/*
 * One reported entry of name, value and flag. These are carried in the report JSON under keys a, b
 * and c, and null strings are sent as empty.
 */
package com.tortemex.ipush.protocol.message;

public class ReportItem {
	
	private String name;
	
	private String value;
	
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	} 
}
