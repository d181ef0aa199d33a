/*
 * Static helpers for an MD5 hex digest, the IMEI and the app's version name, which print or
 * swallow their expected failures and return an empty string or null instead.
 */
package com.tortemex.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

/**
 * 设备号、版本号、md5
 */
public class Utils {

	/** 十六进制 md5，null 为空串 */
	public static String md5(String in) {
		StringBuilder hex = new StringBuilder();
		if (in == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			for (byte b : digest.digest(in.getBytes("UTF-8"))) {
				// Masking with 0xff before %02x gives two lowercase digits per byte, so byte -1
				// becomes ff and a successful digest is 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hex.toString();
	}

	/** 设备 IMEI，取不到时为 null */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs READ_PHONE_STATE; without it the SecurityException is caught and
			// null is returned.
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
