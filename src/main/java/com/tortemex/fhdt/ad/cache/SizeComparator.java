package com.tortemex.fhdt.ad.cache;

import java.util.Comparator;

/**
 * Orders arrays by length only; arrays of equal length compare as 0 whatever their content.
 */
final class SizeComparator implements Comparator<byte[]> {
	@Override
	public int compare(byte[] lhs, byte[] rhs) {
		return compareBySize(lhs, rhs);
	}
	
	/** Compares two byte arrays by size
	 * 
	 * @param bufLeft the first buffer
	 * @param bufRight the second buffer 
	 * @return a negative value if the first buffer is shorter than the second one, 0 if the buffer sizes are
	 *         equal, otherwise a positive value
	 */
	public int compareBySize(byte[] bufLeft, byte[] bufRight) {
		// Lengths are non-negative ints, so this subtraction cannot overflow.
		return bufLeft.length - bufRight.length;
	}
}
