/*
 * Encodes and decodes feedback messages through the shared Protocol codec. encode writes kind byte
 * 2, a 32-bit body length, the message id, the length-prefixed UTF-8 content, the type byte and
 * the length-prefixed session id, then returns the out transport's array. decode loads the bytes
 * into the in transport, which must be an ArrayByteBuffer. It then reads the same fields in the
 * same order, keeping the leading byte as the kind.
 */
package com.tortemex.ipush.protocol.codec;

import android.util.Log;

import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.FeedbackMessage;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.buffer.ArrayByteBuffer;

import java.io.UnsupportedEncodingException;

public class FeedbackConverter extends MessageConverter {

	public FeedbackConverter(Protocol codec) {
		super(codec);
	}
	
	@Override
	public byte[] encode(Message message) throws ProtocolException {
		FeedbackMessage feedback = (FeedbackMessage)message;
		codec.writeByte((byte)0x2);
		
		try {
			// Null strings are sent as empty with a zero prefix, so decoding yields an empty
			// string, not null.
			String content = feedback.getContent() == null ? "" : feedback.getContent();
			int contentLen = content.getBytes("UTF-8").length;
			String sessionId = feedback.getSessionId() == null ? "" : feedback.getSessionId();
			int sessionIdLen = sessionId.getBytes("UTF-8").length;
			// The body length leaves out the kind byte and this length field. It counts 8 for the
			// id, 4, 1 and 4 for the prefixes and type, plus the string bytes. For example,
			// content "hi" with an empty session id gives 8+4+2+1+4+0 = 19.
			int len = Long.SIZE/Byte.SIZE + Integer.SIZE/Byte.SIZE + contentLen + Byte.SIZE/Byte.SIZE + Integer.SIZE/Byte.SIZE + sessionIdLen;
			codec.writeI32(len);
			codec.writeI64(feedback.getMsgId());
			codec.writeI32(contentLen);
			codec.writeString(content);
			codec.writeByte(feedback.getType());
			codec.writeI32(sessionIdLen);
			codec.writeString(sessionId);
		} catch (UnsupportedEncodingException e) {
			Log.e("FeedbackMsgConverter", e.getMessage());
			throw new ProtocolException("JVM does not support UTF-8.Seems like a joke");
		}
		
		return codec.getOutTransport().getData();
	}

	@Override
	public Message decode(byte[] bytes) throws ProtocolException {
		((ArrayByteBuffer)codec.getInTransport()).load(bytes, 0, bytes.length);
		
		FeedbackMessage feedback = new FeedbackMessage();
		feedback.setKind(codec.readByte());
		// The body length is read and discarded. Each string length is checked in readString
		// instead.
		codec.readI32();
		feedback.setMsgId(codec.readI64());
		int contentLen = codec.readI32();
		feedback.setContent(readString(contentLen));
		feedback.setType(codec.readByte());
		int sessionIdLen = codec.readI32();
		feedback.setSessionId(readString(sessionIdLen));

		return feedback;
	}

	private String readString(int len) throws ProtocolException {
		// Rejects a negative length, or one longer than the unread bytes, with ProtocolException
		// before any bytes are read.
		if (len < 0 || len > codec.getInTransport().remaining()) {
			throw new ProtocolException("Invalid string length: " + len);
		}
		return codec.readString(len);
	}
	
}
