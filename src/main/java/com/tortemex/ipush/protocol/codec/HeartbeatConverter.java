/*
 * Encodes and decodes heartbeat frames, which carry only a session id: kind byte 3, a 32-bit body
 * length, then the length-prefixed UTF-8 session id. decode loads the bytes into the in transport,
 * which must be an ArrayByteBuffer. It returns a plain Message holding the kind and session id.
 */
package com.tortemex.ipush.protocol.codec;

import android.util.Log;

import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.buffer.ArrayByteBuffer;

import java.io.UnsupportedEncodingException;

public class HeartbeatConverter extends MessageConverter {

	public HeartbeatConverter(Protocol codec) {
		super(codec);
	}
	
	@Override
	public byte[] encode(Message message) throws ProtocolException {
		codec.writeByte((byte)0x3);
		
		try {
			String sessionId = message.getSessionId() == null ? "" : message.getSessionId();
			int sessionIdLen = sessionId.getBytes("UTF-8").length;
			// The body is the 4-byte prefix plus the session id bytes. A null session id is sent
			// as empty, which gives 4.
			int len = Integer.SIZE/Byte.SIZE + sessionIdLen;
			codec.writeI32(len);
			codec.writeI32(sessionIdLen);
			codec.writeString(sessionId);
		} catch (UnsupportedEncodingException e) {
			Log.e("HeartbeatMsgConverter", e.getMessage());
			throw new ProtocolException("JVM does not support UTF-8.Seems like a joke");
		}
		
		return codec.getOutTransport().getData();
	}

	@Override
	public Message decode(byte[] bytes) throws ProtocolException {
		((ArrayByteBuffer)codec.getInTransport()).load(bytes, 0, bytes.length);
		
		Message message = new Message();
		message.setKind(codec.readByte());
		// Skips the body length. The session id length is bounds-checked in readString.
		codec.readI32();
		int sessionIdLen = codec.readI32();
		message.setSessionId(readString(sessionIdLen));
		
		return message;
	}

	private String readString(int len) throws ProtocolException {
		// A negative length, or one past the loaded data, throws ProtocolException instead of
		// being read.
		if (len < 0 || len > codec.getInTransport().remaining()) {
			throw new ProtocolException("Invalid string length: " + len);
		}
		return codec.readString(len);
	}

}
