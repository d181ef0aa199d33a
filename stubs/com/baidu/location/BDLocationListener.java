/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the listener
 * that LocationClient calls back.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
