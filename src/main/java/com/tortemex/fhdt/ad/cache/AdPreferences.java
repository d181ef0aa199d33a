/*
 * Stores and reads advertising cache values as key-value pairs in one private SharedPreferences
 * file. Every method opens that file by the same name, so a value written by one method can be
 * read by the others.
 */
package com.tortemex.fhdt.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存一些广告用到的缓存数据
 */
public class AdPreferences {
    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * following getString already sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("IfengFMAd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key has never been stored.
     */
    public static String getString(Context context, String key) {
        return getStringWithDefault(context, key, null);
    }

    public static String getStringWithDefault(Context context, String key, String defautl) {
        SharedPreferences sp = context.getSharedPreferences("IfengFMAd", Context.MODE_PRIVATE);
        return sp.getString(key, defautl);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("IfengFMAd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("IfengFMAd", Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }
}
