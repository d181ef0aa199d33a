package com.tortemex.fhdt.ad.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * ByteArrayPool is a source and repository of <code>byte[]</code> objects.
 * Its purpose is to supply those buffers to consumers who need to use them for a short period of time and then
 * dispose of them.
 */
public class ByteArrayPool {
	/** The buffer pool, arranged both by last use and by buffer size */
	private final List<byte[]> insertionOrder = new LinkedList<byte[]>();
	/**
	 * Both lists always hold the same arrays. insertionOrder keeps the oldest return first, for
	 * eviction. sortedBySize stays ascending by length, for best-fit lookup.
	 */
	private final List<byte[]> sortedBySize = new ArrayList<byte[]>(64);
	/**
	 * Sum of the lengths of the pooled arrays. trimToSize keeps it at or below maxSize.
	 */
	private int currentSize = 0;

	private final int maxSize;

	/** The size comparator */
	private static final Comparator<byte[]> SIZE_COMPARATOR = new SizeComparator();

	public ByteArrayPool(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Gets buffer from the pool and returns its reference
	 * We return the smallest buffer that satisfies the size requirements.
	 * 
	 * @param neededSize the minimum size of the buffer
	 * @return reference to buffer that satisfies the size requirements
	 */
	public synchronized byte[] takeBuffer(int neededSize) {
		byte[] buffer;
		// The list is ascending, so the first match is the smallest fit. For example, with 256 and
		// 1024 pooled, a request for 300 takes the 1024 array.
		for (int i = 0; i < sortedBySize.size(); i++) {
			buffer = sortedBySize.get(i);
			if (buffer.length >= neededSize) {
				currentSize -= buffer.length;
				sortedBySize.remove(i);
				// Arrays compare by reference, so this removes exactly the array taken above.
				insertionOrder.remove(buffer);
				return buffer;
			}
		}
		// A new array is not counted in currentSize until it is returned.
		buffer = new byte[neededSize];
		return buffer;
	}

	/**
	 * Puts buffer in the pool
	 * 
	 * @param buffer buffer to return
	 */
	public synchronized void returnBuffer(byte[] buffer) {
		// An array larger than the whole pool would be evicted at once, so it is simply not kept.
		if (buffer == null || buffer.length > maxSize) {
			return;
		}

		insertionOrder.add(buffer);

		int pos = Collections.binarySearch(sortedBySize, buffer, SIZE_COMPARATOR);
		if (pos < 0) {
			// binarySearch returns -(insertion point) - 1 when no array of equal length exists.
			// This recovers the insertion point and keeps the list sorted.
			pos = -pos - 1;
		}
		sortedBySize.add(pos, buffer);
		currentSize += buffer.length;
		trimToSize();
	}

	/**
	 * Trims the oldest buffers to the desired size
	 */
	private synchronized void trimToSize() {
		while (currentSize > maxSize) {
			// The oldest returned array goes first, whatever its size.
			byte[] buffer = insertionOrder.remove(0);
			sortedBySize.remove(buffer);
			currentSize -= buffer.length;
		}
	}
}
