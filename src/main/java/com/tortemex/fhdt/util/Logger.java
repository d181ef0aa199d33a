/*
 * Static wrappers that forward to android.util.Log at debug and info level.
 */
package com.tortemex.fhdt.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
