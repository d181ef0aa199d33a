package com.tortemex.signature.algorithm;

import com.tortemex.signature.Signer;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * Signs strings with a random nonce, a SHA1-like hash and a Base32-like encoding.
 *
 */
public class V1Signer implements Signer {
    private String version;

    /**
     * Main constructor
     *
     * @param version signer version
     */
    public V1Signer(final String version) {
        this.version = version;
    }

    /**
     * version stays null, so a URL signed with this signer gets sver=null.
     */
    public V1Signer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getVersion() {
        return this.version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String sign(final String str) {
        String delimeter = "_";
        // A fresh nonce per call, so the same input signs differently each time. The nonce is 1 to
        // 8 hex chars; negative ints give 8.
        int r = new Random().nextInt();
        String nonce = Integer.toHexString(r);
        String hash = Sha1Hash.hash(str, nonce);
        StringBuilder sb = new StringBuilder();
        sb.append(nonce);
        sb.append(delimeter);
        sb.append(hash);
        // Encodes nonce + "_" + the 20-char hash; an 8-char nonce makes 29 bytes.
        return toBase32(sb.toString());
    }

    /**
     * Encodes the UTF-8 bytes of the input with a 32-char alphabet, 5 bits per char.
     *
     * @param input text to encode
     * @return encoded text
     */
    private static String toBase32(String input) {
        ByteBuffer bb = Charset.forName("UTF-8").encode(input);
        byte[] bytes = new byte[bb.limit() - bb.position()];
        bb.get(bytes);

        int byteCounter = 0;
        final int max = 3;
        int i = 0;

        // Each char takes the next 5 bits of the source bytes, high bits first;
        // a group crossing a byte border takes the low bits of one byte and the high bits of the next.
		char[] charData = new char[(((bytes.length << 3) / 5)) + ((bytes.length % 5 == 0) ? 0 : 1)];
		for (int index = 0; byteCounter < charData.length; byteCounter++) {
			// index is the bit offset within bytes[i]; from 4 up, the five bits run into the next
			// byte.
			if (index > max) {
				byte j = (byte) (bytes[i] & (0xff >> (index)));
				index = (index + 5);
				index = index % 8;
				byte ilayer = (byte) (j << (index));
				// On the last byte, the missing low bits are zero.
				if (i < (bytes.length - 1)) {
					ilayer |= ((bytes[i + 1]&0xff) >> (8 - index));
				}
				charData[byteCounter] = CharTable.lookup(ilayer);
				i++;
			} else {
				charData[byteCounter] = CharTable.lookup((byte) ((bytes[i] >> (8 - (index + 5))) & 0x1F));
				index = (index + 5);
				index = index % 8;
				if (index == 0) {
					i++;
				}
			}
		}
        return new String(charData);
    }
}
