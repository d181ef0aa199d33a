/*
 * Loads network images for ImageViews or BitmapCallbacks. displayImage and loadImage first look in
 * a memory cache shared by all loaders, keyed by URL plus options. On a miss an ImageLoadTask runs
 * on a shared three-thread pool, or waits in pendingTasks while paused. The task calls loadBitmap,
 * which downloads, downsamples, optionally rounds and caches the bitmap, then hands it to
 * ImageDelivery on the main looper. requestedKeys holds the latest key per ImageView, and its weak
 * keys let views be collected.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台线程下载并按 ImageOptions 缩小解码，内存缓存，结果在主线程交给 ImageView 或 BitmapCallback
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	// 所有 ImageLoader 共用：内存缓存占可用内存的 1/8，三个下载线程
	private static final BitmapCache memoryCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Bound to the main looper, so the delivery posted by a pool thread runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后请求的图片，防止列表复用时显示旧图
	final Map<ImageView, String> requestedKeys = new WeakHashMap<ImageView, String>();
	/**
	 * Tasks submitted while paused, kept in submission order and drained by setPaused(false).
	 */
	private final List<ImageLoadTask> pendingTasks = new ArrayList<ImageLoadTask>();
	/**
	 * When false, lookups return null and loadBitmap does not store anything, but the shared cache
	 * keeps whatever other loaders put there.
	 */
	private boolean cacheEnabled = true;
	private boolean loggingEnabled = true;
	private boolean paused;
	/**
	 * 0 means no placeholder, and showDefaultImage then leaves the view's current drawable in
	 * place.
	 */
	private int defaultImage;

	public ImageLoader(Context context) {
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setLoggingEnabled(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	/**
	 * 暂停时新的加载先排队，恢复后再开始
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		// Resuming hands every queued task to the executor in order and then empties the list;
		// pausing does not stop tasks that are already running.
		if (!paused) {
			for (ImageLoadTask task : pendingTasks) {
				executor.execute(task);
			}
			pendingTasks.clear();
		}
	}

	/**
	 * 加载中及加载失败时显示的图片
	 */
	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, null);
	}

	public void displayImage(String url, ImageView imageView, ImageOptions options) {
		// A null or empty URL also clears the view's recorded key, so an earlier request for this
		// view no longer counts as its current one.
		if (TextUtils.isEmpty(url)) {
			requestedKeys.remove(imageView);
			showDefaultImage(imageView);
			return;
		}
		String key = cacheKey(url, options);
		// The key is recorded before the cache check, so even a cache hit replaces an older
		// pending request for this view.
		requestedKeys.put(imageView, key);
		Bitmap bitmap = getCachedBitmap(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// With no default image set, the view keeps its previous bitmap until the load finishes.
		showDefaultImage(imageView);
		submit(new ImageLoadTask(this, url, key, options, imageView, null));
	}

	/**
	 * onLoadStarted always fires first on the caller's thread. Then onLoadFailed or onBitmapLoaded
	 * fires at once, or delivery happens later through the task. callback must not be null.
	 */
	public void loadImage(String url, BitmapCallback callback, ImageOptions options) {
		callback.onLoadStarted();
		if (TextUtils.isEmpty(url)) {
			callback.onLoadFailed();
			return;
		}
		String key = cacheKey(url, options);
		Bitmap bitmap = getCachedBitmap(key);
		if (bitmap != null) {
			callback.onBitmapLoaded(bitmap);
			return;
		}
		submit(new ImageLoadTask(this, url, key, options, null, callback));
	}

	private void submit(ImageLoadTask task) {
		if (paused) {
			pendingTasks.add(task);
		} else {
			executor.execute(task);
		}
	}

	private void showDefaultImage(ImageView imageView) {
		if (defaultImage != 0) {
			imageView.setImageResource(defaultImage);
		}
	}

	/**
	 * Options are part of the key, so one URL at different sizes is cached separately; for
	 * example, URL u with 200x100 and radius 8 gives u + "#200x100#8". Null options give plain u,
	 * which differs from the key for all-zero options.
	 */
	private String cacheKey(String url, ImageOptions options) {
		if (options == null) {
			return url;
		}
		return url + "#" + options.imageWidth + "x" + options.imageHeight + "#" + options.cornerRadius;
	}

	private Bitmap getCachedBitmap(String key) {
		return cacheEnabled ? memoryCache.get(key) : null;
	}

	/**
	 * 后台线程：下载、解码、切圆角并放入缓存，失败返回 null
	 */
	Bitmap loadBitmap(String url, String key, int width, int height, int cornerRadius) {
		// Any exception is caught below and turned into null: a bad URL, a 10 s connect or read
		// timeout, or an HTTP error status that makes getInputStream throw.
		HttpURLConnection connection = null;
		try {
			if (loggingEnabled) {
				Logger.debug(TAG, "load " + url);
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream inputStream = connection.getInputStream();
			// The whole response is held in memory because it is decoded twice.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			inputStream.close();
			byte[] data = outputStream.toByteArray();

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// First pass reads only the image dimensions, without allocating pixels.
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			// The sampling factor comes from the bounds just read and the requested width and
			// height.
			decodeOptions.inSampleSize = BitmapUtils.calculateInSampleSize(decodeOptions, width, height);
			decodeOptions.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			if (bitmap == null) {
				if (loggingEnabled) {
					Logger.debug(TAG, "decode failed " + url);
				}
				return null;
			}
			if (cornerRadius > 0) {
				bitmap = roundCorners(bitmap, cornerRadius);
			}
			// Stored under the options-aware key, so later hits return the downsampled, rounded
			// version.
			if (cacheEnabled) {
				memoryCache.put(key, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			if (loggingEnabled) {
				Logger.debug(TAG, "load failed " + url + ": " + e);
			}
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Fills an anti-aliased rounded rectangle into a new ARGB_8888 bitmap of the same size, then
	 * draws the source with SRC_IN so only pixels inside the rectangle keep the image and the
	 * corners stay transparent.
	 */
	private static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
