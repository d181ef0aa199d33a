/*
 * Sequential reader over a copy of a byte array. load copies the bytes into a GrowableBytes array
 * and resets position to 0 and limit to the loaded length. read and skip then advance position
 * toward limit. Writes throw ProtocolException.
 */
package com.tortemex.ipush.protocol.buffer;

import com.tortemex.ipush.protocol.exception.ProtocolException;

/**
 * Read-only buffer that is loaded with a byte array and read sequentially.
 *
 */
public class ArrayByteBuffer extends TransportBuffer {

    private int position = 0;
    
    private int limit = 0;
    
    private GrowableBytes buffer;
    
    public ArrayByteBuffer(int initCapacity, double growthFactor) {
        buffer = new GrowableBytes(initCapacity, growthFactor);
    }
    
    @Override
    public int read(byte[] rdata, int offset, int byteToRead) {
        // Never copies past limit. Asking for 10 bytes with 4 remaining copies and returns 4, and
        // asking at the end returns 0.
        int copyLength = Math.min(byteToRead, remaining());
        System.arraycopy(buffer.getData(), position, rdata, offset, copyLength);
        skip(copyLength);
        return copyLength;
    }
    
    public void load(byte[] data, int offset, int len) {
        // Reuses and grows the same backing array. Bytes left past len by an earlier, longer load
        // stay in the array but fall outside limit.
        buffer.ensureCapacity(len);
        System.arraycopy(data, offset, getData(), 0, len);
        position = 0;
        limit = len;
    }

    @Override
    public byte[] getData() {
        return buffer.getData();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int remaining() {
        return limit - position;
    }

    @Override
    public void skip(int offset) {
        // Moves position without checking it against limit, so remaining() goes negative if offset
        // goes past it.
        position += offset;
    }

    @Override
    public void write(byte[] wdata, int offset, int len)
            throws ProtocolException {
        throw new ProtocolException("This method is not implemented!");
    }
    
    
    
}
