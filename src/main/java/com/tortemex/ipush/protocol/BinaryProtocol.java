/*
 * Reads and writes big-endian fixed-width integers and raw strings over two transport buffers.
 * Writes append to outTransport. Reads consume inTransport after checking that enough bytes
 * remain, and throw ProtocolException otherwise. Each width has one scratch array per direction,
 * reused on every call instead of allocating.
 */
package com.tortemex.ipush.protocol;

import android.util.Log;

import com.tortemex.ipush.protocol.buffer.TransportBuffer;
import com.tortemex.ipush.protocol.exception.ProtocolException;

import java.io.UnsupportedEncodingException;

public class BinaryProtocol extends Protocol {
	private byte[] byteBuffer = new byte[1];
	private byte[] shortBuffer = new byte[2];
	private byte[] intBuffer = new byte[4];
	private byte[] longBuffer = new byte[8];

	private byte[] readByteBuffer = new byte[1];
	private byte[] readShortBuffer = new byte[2];
	private byte[] readIntBuffer = new byte[4];
	private byte[] readLongBuffer = new byte[8];

	BinaryProtocol(TransportBuffer inTransport, TransportBuffer outTransport) {
		super(inTransport, outTransport);
	}

	@Override
	public void writeByte(byte b) throws ProtocolException {
		byteBuffer[0] = b;
		outTransport.write(byteBuffer, 0, 1);
	}

	public void writeI32(int i) throws ProtocolException {
		// Most significant byte first: 0x01020304 is written as 01 02 03 04.
		intBuffer[0] = (byte)(i >> 24 & 0xff);
		intBuffer[1] = (byte)(i >> 16 & 0xff);
		intBuffer[2] = (byte)(i >> 8 & 0xff);
		intBuffer[3] = (byte)(i & 0xff);
		outTransport.write(intBuffer, 0, 4);
	}

	public void writeI64(long l) throws ProtocolException {
		longBuffer[0] = (byte)(l >> 56 & 0xff);
		longBuffer[1] = (byte)(l >> 48 & 0xff);
		longBuffer[2] = (byte)(l >> 40 & 0xff);
		longBuffer[3] = (byte)(l >> 32 & 0xff);
		longBuffer[4] = (byte)(l >> 24 & 0xff);
		longBuffer[5] = (byte)(l >> 16 & 0xff);
		longBuffer[6] = (byte)(l >> 8 & 0xff);
		longBuffer[7] = (byte)(l & 0xff);
		outTransport.write(longBuffer, 0, 8);
	}

	public void writeString(String s) throws ProtocolException {
		// Only the string's bytes are written, in the platform default charset, with no length
		// prefix before them.
		byte[] bytes = s.getBytes();
		outTransport.write(bytes, 0, bytes.length);
	}



	public byte readByte() throws ProtocolException {
		// The check comes before the read, so a short buffer throws without consuming any bytes.
		if (inTransport.remaining() < 1) {
			Log.e("BinaryProtocol", "Not enough byte to read.readByte()");
			throw new ProtocolException("Not enough bytes to read");
		}

		inTransport.read(readByteBuffer, 0, 1);

		return readByteBuffer[0];
	}

	@Override
	public int readI32() throws ProtocolException {
		if (inTransport.remaining() < 4) {
			Log.e("BinaryProtocol", "Not enough byte to read.readInt()");
			throw new ProtocolException("Not enough bytes to read");
		}

		inTransport.read(readIntBuffer, 0, 4);

		// Each byte is masked with 0xff before shifting, so the sign of a negative byte does not
		// fill the higher bits. For example, bytes FF 00 00 01 give 0xFF000001.
		return (readIntBuffer[0] & 0xff) << 24 | (readIntBuffer[1] & 0xff) << 16 | (readIntBuffer[2] & 0xff) << 8 | (readIntBuffer[3] & 0xff);
	}

	@Override
	public long readI64() throws ProtocolException {
		if (inTransport.remaining() < 8) {
			Log.e("BinaryProtocol", "Not enough byte to read.readLong()");
			throw new ProtocolException("Not enough bytes to read");
		}

		inTransport.read(readLongBuffer, 0, 8);

		// Each byte is cast to long before shifting, because an int shift by 56 would use only the
		// low five bits of the count and shift by 24.
		return (long)(readLongBuffer[0] & 0xff) << 56 | (long)(readLongBuffer[1] & 0xff) << 48 | (long)(readLongBuffer[2] & 0xff) << 40 | (long)(readLongBuffer[3] & 0xff) << 32 | (long)(readLongBuffer[4] & 0xff) << 24 | (long)(readLongBuffer[5] & 0xff) << 16 | (long)(readLongBuffer[6] & 0xff) << 8 | (long)(readLongBuffer[7] & 0xff);
	}

	@Override
	public String readString(int len) throws ProtocolException {
		// A length of zero gives null rather than an empty string; a negative length falls through
		// to the exception at the end.
		if (len == 0) {
			return null;
		} else if (len > 0) {
			if (inTransport.remaining() < len) {
				Log.e("BinaryProtocol", "Not enough byte to read.readString()." + "len="+len);
				throw new ProtocolException("Not enough bytes to read");
			}

			try {
				// Decodes straight from the transport's backing array at the current position,
				// then skip advances past those bytes. The position moves only after the decode
				// succeeds.
				String ret = new String(inTransport.getData(), inTransport.getPosition(), len, "UTF-8");
				inTransport.skip(len);
                return ret;
			} catch (UnsupportedEncodingException e) {
				Log.e("BinaryProtocol", e.getMessage());
				throw new ProtocolException("JVM does not support UTF-8. Seems like a joke");
			}
		}

		throw new ProtocolException("Packaet corrupted! readString length is negative");
	}

}
