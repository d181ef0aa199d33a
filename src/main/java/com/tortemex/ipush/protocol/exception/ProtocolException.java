/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.tortemex.ipush.protocol.exception;

/**
 * 协议编解码异常
 *
 */
public class ProtocolException extends Exception {

	public ProtocolException(String message) {
		super(message);
	}
}
