/*
 * Event with type code 1, fired by DataClient once a connection is registered.
 */
package com.tortemex.ipush.client.event;

import com.tortemex.ipush.client.DataClient;

/**
 * 连接事件
 *
 */
public class ConnectedEvent implements Event {
	private DataClient client;
	
	public ConnectedEvent(DataClient client) {
		this.client = client;
	}

	@Override
	public int getType() {
		return 1;
	}

}
