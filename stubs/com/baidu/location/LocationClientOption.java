/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the options
 * of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {
	String addrType;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
