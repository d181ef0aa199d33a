package com.tortemex.ipush.protocol;

import com.tortemex.ipush.protocol.buffer.TransportBuffer;
import com.tortemex.ipush.protocol.exception.ProtocolException;

/**
 * Wire codec over two buffers: reads consume inTransport and writes append to outTransport.
 */
public abstract class Protocol {
	protected TransportBuffer inTransport;
	protected TransportBuffer outTransport;

	protected Protocol(TransportBuffer inTransport, TransportBuffer outTransport) {
		this.inTransport = inTransport;
		this.outTransport = outTransport;
	}

	/**
	 * @return the inTransport
	 */
	public TransportBuffer getInTransport() {
		return inTransport;
	}

	/**
	 * @return the outTransport
	 */
	public TransportBuffer getOutTransport() {
		return outTransport;
	}
	
	/**
	 * Writes exactly one byte with no framing.
	 */
	public abstract void writeByte(byte b) throws ProtocolException;

	/**
	 * Write four bytes of Big-Endian integer into control translator
	 * 
	 * @param i
	 *            Integer to be written into control translator
	 * @throws ProtocolException
	 */
	public abstract void writeI32(int i) throws ProtocolException;

	/**
	 * Write eight bytes of Big-Endian long into transport
	 * 
	 * @param l
	 *            long integer to be written into transport
	 * @throws ProtocolException
	 */
	public abstract void writeI64(long l) throws ProtocolException;

	/**
	 * Write bytes of a String into control translator
	 * 
	 * @param s
	 *            String to be written into control translator
	 * @throws ProtocolException
	 */
	public abstract void writeString(String s) throws ProtocolException;

	/**
	 * len is a byte count, not a character count. The length itself must be read beforehand, since
	 * this method does not read it.
	 */
	public abstract String readString(int len)throws ProtocolException;

	/**
	 * @return the byte value read from transport
	 * @throws ProtocolException
	 */
	public abstract byte readByte() throws ProtocolException;

	/**
	 * @return the integer value read from control translator
	 * @throws ProtocolException
	 */
	public abstract int readI32() throws ProtocolException;

	/**
	 * @return the long value read from control translator
	 * @throws ProtocolException
	 */
	public abstract long readI64() throws ProtocolException;

}
