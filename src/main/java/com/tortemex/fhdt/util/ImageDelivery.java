/*
 * Runs on the main thread with a finished image load. For a view-bound task it sets the bitmap
 * only while the view still wants that key; otherwise it reports success or failure to the task's
 * BitmapCallback.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;

/**
 * 主线程：把加载结果交给 ImageView（仍为其最后请求的图片时）或 BitmapCallback
 */
final class ImageDelivery implements Runnable {
	final ImageLoadTask task;
	final Bitmap bitmap;

	ImageDelivery(ImageLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (task.imageView != null) {
			// Stale results are dropped. If the view has since been asked for another key, or the
			// load failed, the view is left unchanged and nothing is reported.
			if (bitmap != null && task.key.equals(task.loader.requestedKeys.get(task.imageView))) {
				task.imageView.setImageBitmap(bitmap);
			}
		} else if (bitmap != null) {
			task.callback.onBitmapLoaded(bitmap);
		} else {
			task.callback.onLoadFailed();
		}
	}
}
