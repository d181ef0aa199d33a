/*
 * Write-only transport buffer that copies each write to a running position in a GrowableBytes
 * array. Reads throw ProtocolException. getData returns the whole backing array, which may be
 * longer than the bytes written.
 */
package com.tortemex.ipush.protocol.buffer;

import com.tortemex.ipush.protocol.exception.ProtocolException;

public class AppendBuffer extends TransportBuffer {

	private int position = 0; // writing position

	private GrowableBytes buffer;

	public AppendBuffer(int initCapacity, double extendingFactor) {
		buffer = new GrowableBytes(initCapacity, extendingFactor);
		position = 0;
	}

	@Override
	public int read(byte[] rdata, int offset, int byteToRead)
			throws ProtocolException {
		throw new ProtocolException("This method is not implemented!");
	}

	@Override
	public void write(byte[] wdata, int offset, int len) {
		// Grows the array before copying so that bytes up to position + len fit. For example,
		// capacity 4, position 3 and len 5 call ensureCapacity(8), which reallocates.
		buffer.ensureCapacity(position + len);
		System.arraycopy(wdata, offset, buffer.getData(), position, len);
		position += len;
	}

	@Override
	public byte[] getData() {
		return buffer.getData();
	}

}
