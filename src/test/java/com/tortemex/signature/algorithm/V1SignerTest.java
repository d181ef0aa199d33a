/*
 * Checks UrlSigner.signUrl by its output. A signed URL loses its fragment, keeps its query and
 * gets sver=V1 and a sig added. Decoded, the sig must be a hex nonce, an underscore and
 * Sha1Hash.hash of the query with that nonce. A URL that cannot be parsed gets a fixed parameter
 * instead.
 */
package com.tortemex.signature.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.signature.UrlSigner;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V1SignerTest {

	@Test
	public void signedUrlCarriesVersionAndAVerifiableSignature() {
		String signed = UrlSigner.signUrl("http://fm.radio.example/fm/read/list.html?id=7&page=2#top");

		Matcher m = Pattern.compile("http://fm\\.radio\\.example/fm/read/list\\.html\\?id=7&page=2&sver=V1&sig=([0-9a-z]+)").matcher(signed);
		assertTrue(signed, m.matches());

		// sig = the signer's base32 of nonce + "_" + hash(query + nonce)
		String plain = decodeBase32(m.group(1));
		int cut = plain.indexOf('_');
		String nonce = plain.substring(0, cut);
		assertTrue(plain, nonce.matches("[0-9a-f]{1,8}"));
		// The hash covers only the original query, without the fragment or the added parameters.
		assertEquals(Sha1Hash.hash("id=7&page=2", nonce), plain.substring(cut + 1));
	}

	@Test
	public void urlWithoutQuerySignsTheEmptyString() {
		String signed = UrlSigner.signUrl("http://fm.radio.example/init.html");

		assertTrue(signed, signed.startsWith("http://fm.radio.example/init.html?sver=V1&sig="));
		String plain = decodeBase32(signed.substring(signed.indexOf("&sig=") + 5));
		int cut = plain.indexOf('_');
		assertEquals(Sha1Hash.hash("", plain.substring(0, cut)), plain.substring(cut + 1));
	}

	@Test
	public void malformedUrlGetsTheDefaultParameter() {
		assertEquals("no-scheme?&3bea3ef12d=beb2ce9a9", UrlSigner.signUrl("no-scheme"));
	}

	/** Reads the chars back through the signer's own alphabet, 5 bits each, high bits first. */
	private static String decodeBase32(String sig) {
		String alphabet = "";
		for (int i = 0; i < 32; i++) {
			alphabet += CharTable.lookup((byte) i);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bits = 0;
		int count = 0;
		for (char c : sig.toCharArray()) {
			// A char missing from the alphabet makes indexOf return -1, and that -1 ORs in ones.
			// The 12-bit mask holds up to 7 pending bits plus 5 new ones. After the second char,
			// count is 10, so one byte is written and 2 bits remain.
			bits = ((bits << 5) | alphabet.indexOf(c)) & 0xfff;
			count += 5;
			if (count >= 8) {
				count -= 8;
				out.write((bits >> count) & 0xff);
			}
		}
		// Trailing bits that make up less than a byte are dropped.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
