/*
 * Shortens text to standardLength characters plus "...", e.g. ("abcdefgh", 5) gives "abcde...";
 * null or empty becomes "".
 */
package com.tortemex.fhdt.util;

import android.text.TextUtils;

public class TextTruncator {
	public static String truncate(String text, int standardLength) {
		if (TextUtils.isEmpty(text)) {
			text = "";
		} else {
			if (text.length() > standardLength) {
				text = text.substring(0, Math.max(0, standardLength)) + "...";
			}
		}
		return text;
	}
}
