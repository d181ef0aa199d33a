package com.tortemex.ipush.protocol.buffer;

import com.tortemex.ipush.protocol.exception.ProtocolException;

/**
 * 协议读写缓冲区基础类
 *
 */
public abstract class TransportBuffer {

	public abstract int read(byte[] rdata, int offset, int byteToRead) throws ProtocolException;

	public abstract void write(byte[] wdata, int offset, int len) throws ProtocolException;

	public abstract byte[] getData();

	/**
	 * @return the reading position; a write-only buffer has nothing read
	 */
	public int getPosition() {
		return 0;
	}

	/**
	 * @return bytes left to read; a write-only buffer has none
	 */
	public int remaining() {
		return 0;
	}

	public void skip(int offset) throws ProtocolException {
		throw new ProtocolException("This method is not implemented!");
	}
}
