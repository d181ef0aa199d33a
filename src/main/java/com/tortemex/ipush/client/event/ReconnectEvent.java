/*
 * Event type code 2, fired by DataClient when every port fails or I/O fails.
 */
package com.tortemex.ipush.client.event;

import com.tortemex.ipush.client.DataClient;

/**
 * 重连事件
 *
 */
public class ReconnectEvent implements Event {
	private DataClient client;
	
	public ReconnectEvent(DataClient client) {
		this.client = client;
	}
	
	@Override
	public int getType() {
		return 2;
	}

}
