/*
 * Computes a SHA-1-style digest that starts from its own initial hash values and prints it with
 * its own 16-char hex alphabet. hash joins its arguments, UTF-8 encodes them, runs sha1 over the
 * bytes and passes the 20-byte digest to toHex, which keeps only the even-index bytes. sha1 pads
 * the input to whole 64-byte blocks and runs 80 steps per block, carrying the five-word state from
 * block to block. All working state is local to each call.
 */
package com.tortemex.signature.algorithm;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * This class implements a SHA1 hashing algorithm with custom initial hash values
 * and a custom hex alphabet.
 */
public final class Sha1Hash {
    /**
     * Hex alphabet as ASCII codes.
     */
    private static final byte[] hexChars = {0x32, 0x66, 0x64, 0x33,
            0x34, 0x30, 0x65, 0x38,
            0x63, 0x39, 0x31, 0x61,
            0x37, 0x62, 0x36, 0x35};


    /**
     * Initial hash values.
     */
    private static final int[] initHash = new int[]{400892929, -808473813,
            918215934, 270882166, -993859856};


    /**
     * Rotates n left by c bits; >>> keeps the sign bit from filling in. Callers pass c of 1, 5 or
     * 30.
     */
    private static int rotateLeft(int n, int c) {
        return (n << c) | (n >>> (32 - c));
    }

    private static byte[] sha1(byte[] data) {
        int[] h = new int[5];      // initalized from initHash
        int[] w = new int[80];      // replaced for each 16-word chunk of padded data
        int[] temp;                      // working copy of 'h' for each chunk


        // initalize hash set
        System.arraycopy(initHash, 0, h, 0, initHash.length);

        final int _64 = 64;
        final int _56 = 56;
        final int _8 = 8;
        final int _start = -128;
        final int _00 = 0;


        int dataLenght = data.length;
        // maxBlocks is the byte count of the last partial block; the branches below set the zero
        // count and the total length add so that the marker byte, the zeros and the 8-byte length
        // end on a 64-byte border.
        int maxBlocks = dataLenght % _64;
        int add;
        int zeros;

        // The marker and length fit in this block: for 3 bytes, zeros = 52 and add = 64, and 3 + 1
        // + 52 + 8 = 64.
        if (maxBlocks < _56) {
            zeros = (_56 - 1) - maxBlocks;              // Number of 0 bytes to pad
            add = ((dataLenght - maxBlocks) + _64);
        } else if (maxBlocks == _56) {
            zeros = (_64 - 1);
            add = ((dataLenght + _8) + _64);
        } else {
            zeros = ((_64 - 1) - maxBlocks) + (_56);
            add = ((((dataLenght + _64) - maxBlocks)) + _64);
        }
        int postfix = add;

        // The original bytes go at the front, then -128 cast to a byte, which is 0x80, the single
        // 1 bit that marks the end of the data.
        byte[] paddedData = new byte[postfix];
        System.arraycopy(data, 0, paddedData, 0, dataLenght);

        // add start bit and padding zeros
        paddedData[dataLenght++] = (byte) _start;
        int i = _00;
        while (i < zeros) {
            paddedData[dataLenght++] = _00;
            ++i;
        }

        // add lenght of data
        long bits = ((long) data.length) << 3;
        // The input length in bits fills the last 8 bytes, high byte first; for 3 input bytes that
        // is 24, so the final byte is 24 and the rest are 0.
        byte b8 = (byte) (bits >> _00);
        byte b7 = (byte) (bits >> 8);
        paddedData[dataLenght++] = (byte) (bits >> 56);
        paddedData[dataLenght++] = (byte) (bits >> 48);
        paddedData[dataLenght++] = (byte) (bits >> 40);
        paddedData[dataLenght++] = (byte) (bits >> 32);
        paddedData[dataLenght++] = (byte) (bits >> 24);
        paddedData[dataLenght++] = (byte) (bits >> 16);
        paddedData[dataLenght++] = b7;
        paddedData[dataLenght++] = b8;


        // main loop
        final int step = 20;


        for (i = 0; i < (paddedData.length / _64); i++) {

            // chunk -> word set
            for (int j = 0; j < 16; j++) {
                // Packs four bytes of block i into w[j], high byte first; & 0xff stops negative
                // bytes from sign-extending over the upper bits.
                int pointer = (i << 6) + (j << 2);
                w[j] = (((paddedData[pointer] & 0xff) << 24) | ((paddedData[pointer + 1] & 0xff) << 16)
                        | ((paddedData[pointer + 2] & 0xff) << 8) | (paddedData[pointer + 3] & 0xff));
            }

            // expand to 80 words
            for (int index = 16; index <= 79; index++) {
                w[index] = rotateLeft(w[index - 3] ^ w[index - 8] ^ w[index - 14] ^ w[index - 16], 1);
            }

            temp = new int[5];
            for (int j = 0; j < temp.length; ++j) {
                temp[j] = h[j];
            }
            int t;
            {
                // Steps 0 to 19 use the choose function, where the bits of temp[1] pick between
                // temp[2] and temp[3]; each step shifts the words down one place and rotates the
                // old temp[1] left by 30.
                for (t = 0; t <= step - 1; t++) {

                    int t_temp = (rotateLeft(temp[0], 5))
                            + ((temp[1] & temp[2]) | (~temp[1] & temp[3]))
                            + temp[4] + w[t] + 0x5a827999;
                    temp[4] = temp[3];
                    temp[3] = temp[2];
                    temp[2] = rotateLeft(temp[1], 30);
                    temp[1] = temp[0];
                    temp[0] = t_temp;
                }
            }
            {
                for (t = step; t <= (step + step) - 1; t++) {
                    int t_temp = (rotateLeft(temp[0], 5))
                            + (temp[1] ^ temp[2] ^ temp[3])
                            + temp[4] + w[t] + 0x6ed9eba1;
                    temp[4] = temp[3];
                    temp[3] = temp[2];
                    temp[2] = rotateLeft(temp[1], 30);
                    temp[1] = temp[0];
                    temp[0] = t_temp;
                }
            }
            {
                // Steps 40 to 59 use majority: each bit takes the value held by at least two of
                // the three middle words.
                for (t = step + step; t <= (step + step + step) - 1; t++) {

                    int t_temp = (rotateLeft(temp[0], 5)) +
                            ((temp[1] & temp[2]) | (temp[1] & temp[3]) | (temp[2] & temp[3]))
                            + temp[4] + w[t] - 0x70e44324;
                    temp[4] = temp[3];
                    temp[3] = temp[2];
                    temp[2] = rotateLeft(temp[1], 30);
                    temp[1] = temp[0];
                    temp[0] = t_temp;

                }
            }
            {
                for (t = (step + step + step); t <= (step + step + step + step) - 1; t++) {

                    int t_temp = (rotateLeft(temp[0], 5))
                            + (temp[1] ^ temp[2] ^ temp[3])
                            + temp[4] + w[t] + 0xca62c1d6;
                    temp[4] = temp[3];
                    temp[3] = temp[2];
                    temp[2] = rotateLeft(temp[1], 30);
                    temp[1] = temp[0];
                    temp[0] = t_temp;
                }
            }

            // Adds the block result into the state, with int wrap-around, so each block builds on
            // the ones before it.
            for (t = 0; t < temp.length; ++t) {
                h[t] += temp[t];
            }

            // clear w()
            for (int j = 0; j < w.length; ++j) {
                w[j] = 0;
            }
        }


        //
        //  RESULT
        //  extract byte=>hash
        //

        byte[] returnHash = new byte[20];


        // Writes the five state words as 20 bytes, high byte first; the cast keeps only the low 8
        // bits, so >> and >>> give the same byte.
        for (i = 0; i < h.length; ++i) {
            int x = h[i];
            returnHash[(i << 2) + 0] = (byte) (x >> 24);
            returnHash[(i << 2) + 1] = (byte) (x >>> 16);
            returnHash[(i << 2) + 2] = (byte) (x >>> 8);
            returnHash[(i << 2) + 3] = (byte) x;
        }

        return returnHash;
    }

    /**
     * Hex-encodes every other byte of the data.
     *
     * @param data bytes to encode
     * @return hex text
     */
    private static String toHex(byte[] data) {
        final int _f = 0x0f;
        final int _04 = 0x04;

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; ++i) {
            // Only even-index bytes are encoded, high nibble first, so 20 digest bytes give 20
            // chars; & 0x0f drops the sign bits that widening the byte brings in.
            if (i % 2 == 0) {
                buf.append((char) hexChars[(data[i] >>> _04) & _f]);
                buf.append((char) hexChars[data[i] & _f]);
            }
        }
        return buf.toString();
    }

    /**
     * <p>Hashes the concatenation of the given strings.</p>
     *
     * @param args strings to hash
     * @return hex text of the hash
     */
    protected static String hash(String... args) {
        // The arguments are joined with no separator, so ("ab", "c") and ("a", "bc") hash the
        // same.
        StringBuilder sb = new StringBuilder();
        for (String str : args) {
            sb.append(str);
        }
        ByteBuffer bb = Charset.forName("UTF-8").encode(sb.toString());
        // The buffer from Charset.encode can have a backing array longer than its content, so
        // exactly limit - position bytes are copied out.
        byte[] bytes = new byte[bb.limit() - bb.position()];
        bb.get(bytes);
        return toHex(sha1(bytes));
    }
}
