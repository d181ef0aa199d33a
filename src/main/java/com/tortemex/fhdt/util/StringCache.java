/*
 * Process-wide LRU cache of up to 100 strings keyed by int; when full, putting a new key evicts
 * the least recently used entry.
 */
package com.tortemex.fhdt.util;

import android.support.v4.util.LruCache;

public class StringCache {
    private static StringCache instance;
    private LruCache<Integer, String> cache;

    private StringCache() {
        cache = new LruCache<Integer, String>(100);
    }

    public static StringCache getInstance() {
        if (instance == null) {
            synchronized (StringCache.class) {
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }

    public void putString(int key, String json) {
        // A null json throws NullPointerException, since LruCache rejects null values.
        cache.put(key, json);
    }

    public String getString(int key) {
        // Returns null on a miss.
        return cache.get(key);
    }

    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
