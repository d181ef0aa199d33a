/*
 * Fields common to all frames: the leading kind byte and the session id, which each converter
 * writes last as a length-prefixed string.
 */
package com.tortemex.ipush.protocol.message;

/**
 * iPush消息基础类
 *
 */
public class Message{
	
	protected byte kind;
	protected String sessionId;

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
