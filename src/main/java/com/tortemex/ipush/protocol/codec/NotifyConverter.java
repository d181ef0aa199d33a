/*
 * Encodes and decodes notify messages through the shared Protocol. decode loads the bytes into the
 * in transport, which must be an ArrayByteBuffer. It reads the kind byte, skips the body length,
 * then reads the id, the type byte, the length-prefixed content and the length-prefixed session
 * id. encode writes kind 0 and the same fields in the same order, with the type before the
 * content, unlike feedback frames.
 */
package com.tortemex.ipush.protocol.codec;

import android.util.Log;

import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.NotifyMessage;
import com.tortemex.ipush.protocol.buffer.ArrayByteBuffer;

import java.io.UnsupportedEncodingException;

public class NotifyConverter extends MessageConverter {

	public NotifyConverter(Protocol codec) {
		super(codec);
	}
	
	@Override
	public Message decode(byte[] bytes) throws ProtocolException {
		((ArrayByteBuffer)codec.getInTransport()).load(bytes, 0, bytes.length);
		
		NotifyMessage msg = new NotifyMessage();
		msg.setKind(codec.readByte());
		// The body length is discarded. String lengths are validated one by one in readString.
		codec.readI32();
		msg.setMsgId(codec.readI64());
		msg.setType(codec.readByte());
		int contentLen = codec.readI32();
		msg.setContent(readString(contentLen));
		int sessionIdLen = codec.readI32();
		msg.setSessionId(readString(sessionIdLen));
		
		return msg;
	}

	private String readString(int len) throws ProtocolException {
		// A negative length, or one past the unread bytes, throws instead of reading outside the
		// loaded data.
		if (len < 0 || len > codec.getInTransport().remaining()) {
			throw new ProtocolException("Invalid string length: " + len);
		}
		return codec.readString(len);
	}

	@Override
	public byte[] encode(Message message) throws ProtocolException {
		NotifyMessage msg = (NotifyMessage) message;
		
		try {
			codec.writeByte((byte)0x0);
			// A null content or session id is written as an empty string with a zero length
			// prefix.
			String content = msg.getContent() == null ? "" : msg.getContent();
			int contentLen = content.getBytes("UTF-8").length;
			String sessionId = msg.getSessionId() == null ? "" : msg.getSessionId();
			int sessionIdLen = sessionId.getBytes("UTF-8").length;
			// Counts 8 for the id, 1 for the type, two 4-byte prefixes and the UTF-8 string bytes.
			// For example, content "abc" and session id "s1" give 8+1+4+3+4+2 = 22.
			int len = Long.SIZE/Byte.SIZE + Byte.SIZE/Byte.SIZE + Integer.SIZE/Byte.SIZE + contentLen + Integer.SIZE/Byte.SIZE + sessionIdLen;
			codec.writeI32(len);
			codec.writeI64(msg.getMsgId());
			codec.writeByte(msg.getType());
			codec.writeI32(contentLen);
			codec.writeString(content);
			codec.writeI32(sessionIdLen);
			codec.writeString(sessionId);
		} catch (UnsupportedEncodingException e) {
			Log.e("NotifyMsgConverter", e.getMessage());
			throw new ProtocolException("JVM does not support UTF-8. Seems like a joke.");
		}
		
		return codec.getOutTransport().getData();
	}
}
