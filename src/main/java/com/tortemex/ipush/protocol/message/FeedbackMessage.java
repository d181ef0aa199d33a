/*
 * Feedback data: a message id, text content and a type byte on top of Message's kind and session
 * id. These are written as a 64-bit id, prefixed UTF-8 content and one byte.
 */
package com.tortemex.ipush.protocol.message;

public class FeedbackMessage extends Message {
	
	private long msgId;
	
	private String content;
	
	private byte type;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
