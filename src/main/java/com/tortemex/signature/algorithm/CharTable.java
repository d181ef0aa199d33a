package com.tortemex.signature.algorithm;

/**
 * <p>Keeps the 32-char alphabet used by the signer's encoding.</p>
 */
public final class CharTable {

    /**
     * Encoding chars as ASCII codes.
     */
    private final static byte[] table = new byte[]{
            0x31, 0x73, 0x65, 0x38,
            0x69, 0x62, 0x34, 0x6f,
            0x72, 0x67, 0x36, 0x64,
            0x33, 0x77, 0x6b, 0x75,
            0x68, 0x74, 0x30, 0x63,
            0x71, 0x61, 0x37, 0x6e,
            0x32, 0x66, 0x76, 0x39,
            0x6a, 0x35, 0x6d, 0x7a};

    /**
     * <p>Lookup for 5 bits per return.</p>
     *
     * @param b index into the alphabet, 0 to 31
     * @return char at that index
     */
    protected static char lookup(byte b) {
        // b must be 0 to 31 or this throws ArrayIndexOutOfBoundsException; toBase32 only passes
        // five-bit values.
        return (char) table[b];
    }
}
