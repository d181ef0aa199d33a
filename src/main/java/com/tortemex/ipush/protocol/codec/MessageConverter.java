/*
 * Base for the per-kind converters. Each holds the Protocol that provides the primitive reads,
 * writes and both transports. Subclasses turn a Message into frame bytes and back.
 */
package com.tortemex.ipush.protocol.codec;

import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;

public abstract class MessageConverter {
	
	protected Protocol codec;
	
	protected MessageConverter(Protocol codec) {
		this.codec = codec;
	}
	
	public abstract byte[] encode(Message message) throws ProtocolException;
	
	public abstract Message decode(byte[] bytes) throws ProtocolException;
}
