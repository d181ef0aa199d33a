/*
 * Byte array holder that reallocates to a larger array when asked for more room. It over-allocates
 * by a fixed factor and copies the old contents across.
 */
package com.tortemex.ipush.protocol.buffer;

/**
 * 可以指定扩展因子的缓冲区
 * 
 */
public class GrowableBytes {
	private byte[] data;
    private final double growthFactor;
    
    public GrowableBytes(int initCapacity, double growthFactor) {
        if (growthFactor < 1) {
            throw new IllegalArgumentException("extendingFactor can't be less than 1.0");
        }
        // A zero capacity becomes 1. A negative one makes the array allocation throw.
        if (initCapacity == 0) {
            initCapacity = 1;
        }
        this.data = new byte[initCapacity];
        this.growthFactor = growthFactor;
    }
    
    public void ensureCapacity(int reqsize) {
        if (data.length < reqsize) {
          // The new size is the request times the factor, truncated. For example, a request of 10
          // with factor 1.5 gives 15 bytes, and factor 1 gives exactly the request.
          byte newData[] = new byte[(int) (reqsize * growthFactor)];
          System.arraycopy(data, 0, newData, 0, data.length);
          data = newData;
        }
     }

     public byte[] getData() {
         return data;
     }
}
