/*
 * Carries one image request from an ImageLoader to its thread pool: the constructor copies the
 * option values, run calls the loader's loadBitmap off the main thread, then posts an
 * ImageDelivery with the result to the loader's main-looper handler.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 在后台线程加载一张图片，再回到主线程交付
 */
final class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String url;
	final String key;
	// 提交时的参数（ImageOptions 会被调用方继续修改）
	final int width;
	final int height;
	final int cornerRadius;
	final ImageView imageView;
	final BitmapCallback callback;

	ImageLoadTask(ImageLoader loader, String url, String key, ImageOptions options, ImageView imageView,
			BitmapCallback callback) {
		this.loader = loader;
		this.url = url;
		this.key = key;
		// Null options become 0 for all three values; a cornerRadius of 0 makes loadBitmap skip
		// rounding.
		this.width = options == null ? 0 : options.imageWidth;
		this.height = options == null ? 0 : options.imageHeight;
		this.cornerRadius = options == null ? 0 : options.cornerRadius;
		this.imageView = imageView;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Null on any failure; the null is posted for delivery as well.
		Bitmap bitmap = loader.loadBitmap(url, key, width, height, cornerRadius);
		loader.handler.post(new ImageDelivery(this, bitmap));
	}
}
