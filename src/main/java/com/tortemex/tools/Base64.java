/*
 * Instance wrapper over android.util.Base64 using NO_WRAP, so encoded bytes contain no line
 * breaks.
 */
package com.tortemex.tools;

/**
 * Base64 编解码（缓存任务序列化后存入 SharedPreferences 时使用）
 */
public class Base64 {

	public byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}
}
