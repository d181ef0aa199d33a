/*
 * Event with type code 0 that carries one decoded Message from DataClient; the client reference is
 * stored but has no getter.
 */
package com.tortemex.ipush.client.event;

import com.tortemex.ipush.client.DataClient;
import com.tortemex.ipush.protocol.message.Message;

/**
 * 消息事件
 * 
 */
public class MessageEvent implements Event {
	private Message message;

	@SuppressWarnings("unused")
	private DataClient client;

	@Override
	public int getType() {
		return 0;
	}

	public MessageEvent(Message m, DataClient c) {
		this.message = m;
		this.client = c;
	}

	public Message getMessage() {
		return this.message;
	}

}
