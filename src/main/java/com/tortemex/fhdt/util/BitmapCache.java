/*
 * Memory cache of bitmaps by key, whose size limit is counted in units of getBitmapSize divided by
 * 1024.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存，大小以 KB 计
 */
final class BitmapCache extends LruCache<String, Bitmap> {

	BitmapCache(int maxSizeKb) {
		super(maxSizeKb);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Integer division truncates. For example, 1500 counts as 1 and anything under 1024 counts
		// as 0, so very small bitmaps do not count toward the limit.
		return DeviceInfoUtil.getBitmapSize(bitmap) / 1024;
	}
}
