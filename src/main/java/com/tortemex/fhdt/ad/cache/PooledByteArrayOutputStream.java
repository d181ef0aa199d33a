/*
 * Acts as a ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed
 * back when the stream is closed or a larger array replaces it.
 */
package com.tortemex.fhdt.ad.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
	private final ByteArrayPool pool;

	public PooledByteArrayOutputStream(ByteArrayPool pool, int defaultSize) {
		super();
		this.pool = pool;
		// Replaces the array the superclass allocated with a pooled one of at least 256 bytes, so
		// a defaultSize of 100 still asks for 256.
		this.buf = pool.takeBuffer(Math.max(defaultSize, 256));
	}

	@Override
	public void close() throws IOException {
		pool.returnBuffer(buf);
		buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		pool.returnBuffer(buf);
	}

	/**
	 * Check the size of the buffer and grow if required
	 * 
	 * @param additionalCapacity the number of bytes about to be written
	 */
	private void ensureCapacity(int additionalCapacity) {
		if (count + additionalCapacity > buf.length) {
			// Doubling avoids growing on every write: with count 300, len 100 and a 256-byte
			// array, a buffer of at least 800 is taken, the 300 bytes are copied and the old array
			// is returned to the pool.
			byte newBuf[] = pool.takeBuffer((count + additionalCapacity) * 2);
			System.arraycopy(buf, 0, newBuf, 0, count);
			pool.returnBuffer(buf);
			buf = newBuf;
		}
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}

}
