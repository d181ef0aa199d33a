/*
 * Lazily created singleton that encodes the passport data parameter as reversible Base64 text.
 */
package com.tortemex.fhdt.util;

import android.util.Base64;

/**
 * passport 接口 data 参数的编码（Base64，可还原）
 */
public class CryptoHelper {
	private static CryptoHelper instance;

	/**
	 * Double-checked creation. The field is not volatile, so only the synchronized block orders
	 * the creation.
	 */
	public static CryptoHelper getInstance() {
		if (instance == null) {
			synchronized (CryptoHelper.class) {
				if (instance == null) {
					instance = new CryptoHelper();
				}
			}
		}
		return instance;
	}

	private CryptoHelper() {
	}

	public String encrypt(byte[] data) {
		// NO_WRAP leaves out line breaks, so the output fits in a single request parameter.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
