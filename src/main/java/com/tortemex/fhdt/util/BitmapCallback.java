/*
 * Callbacks for ImageLoader.loadImage: start, the loaded bitmap, or failure, all on the main
 * thread.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;

/**
 * ImageLoader.loadImage 的回调，均在主线程
 */
public interface BitmapCallback {

	public void onLoadStarted();

	public void onBitmapLoaded(Bitmap bitmap);

	public void onLoadFailed();

}
