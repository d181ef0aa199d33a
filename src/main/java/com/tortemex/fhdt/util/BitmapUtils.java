package com.tortemex.fhdt.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码工具类
 */
public class BitmapUtils {

	/**
	 * 按目标宽高缩小解码图片资源
	 */
	public static Bitmap decodeScaledResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * 不小于目标宽高的最大 2 的幂缩小倍数，宽或高为 0 时不限该方向
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Example: a 1000x800 image and a 200x200 target give halves of 500x400. This yields 2,
		// then 4 (250x200 still fits), and stops at 4. When only one size is positive, the other
		// check always passes because halves never go below 0.
		int inSampleSize = 1;
		if (reqWidth <= 0 && reqHeight <= 0) {
			return inSampleSize;
		}
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
