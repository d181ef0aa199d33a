/*
 * Lazily created singleton that reads and writes the app's default SharedPreferences, fetching
 * them from FMApplication on every call.
 */
package com.tortemex.fhdt.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用配置（SharedPreferences）的读写
 */
public class PreferenceHelper {
	private static PreferenceHelper instance;

	public static PreferenceHelper getInstance() {
		if (instance == null) {
			synchronized (PreferenceHelper.class) {
				if (instance == null) {
					instance = new PreferenceHelper();
				}
			}
		}
		return instance;
	}

	private PreferenceHelper() {
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
	}

	/**
	 * Missing keys read as null, 0 and 0L; use contains to tell a stored 0 apart from an absent
	 * key.
	 */
	public String getString(String key) {
		return preferences().getString(key, null);
	}

	public int getInt(String key) {
		return preferences().getInt(key, 0);
	}

	public long getLong(String key) {
		return preferences().getLong(key, 0L);
	}

	public boolean contains(String key) {
		return preferences().contains(key);
	}

	/**
	 * commit writes to disk before returning, so each setter blocks the calling thread for the
	 * write.
	 */
	public void putString(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public void putLong(String key, long value) {
		preferences().edit().putLong(key, value).commit();
	}

	public void put(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}
}
