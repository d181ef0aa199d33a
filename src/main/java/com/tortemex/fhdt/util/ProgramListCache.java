/*
 * Process-wide singleton wrapping an LruCache of at most three program lists keyed by integer;
 * clearCache evicts every entry.
 */
package com.tortemex.fhdt.util;

import android.support.v4.util.LruCache;

import com.tortemex.fhdt.entity.Program;

import java.util.List;

public class ProgramListCache {
    private static ProgramListCache instance;
    private LruCache<Integer, List<Program>> cache;

    private ProgramListCache() {
        // LruCache counts one unit per entry by default, so 3 means three lists.
        cache = new LruCache<Integer, List<Program>>(3);
    }

    public static ProgramListCache getInstance() {
        if (instance == null) {
            synchronized (ProgramListCache.class) {
                instance = new ProgramListCache();
            }
        }
        return instance;
    }

    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
