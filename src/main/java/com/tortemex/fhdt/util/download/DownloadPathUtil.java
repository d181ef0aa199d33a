/*
 * Resolves the download directory from the PATH_KEY preference or the app's external "download"
 * directory, and answers storage-space and network questions. Each call reads the preference
 * again, so a changed path takes effect on the next call.
 */
package com.tortemex.fhdt.util.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.text.TextUtils;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.PreferenceHelper;

import java.io.File;

/**
 * 下载路径：用户在存储设置中选择的目录（配置项 PATH_KEY），默认为外部存储上应用的 download 目录
 */
public class DownloadPathUtil {
	public static final String PATH_KEY = "download_path";

	public static File getDownloadDir() {
		String path = PreferenceHelper.getInstance().getString(PATH_KEY);
		if (!TextUtils.isEmpty(path)) {
			return new File(path);
		}
		// getExternalFilesDir can return null when external storage is unavailable; the other
		// helpers here check for null.
		return FMApplication.getInstance().getExternalFilesDir("download");
	}

	/**
	 * 下载路径是否可用（存在或可创建，且可写）
	 */
	public static boolean isStorageAvailable() {
		File dir = getDownloadDir();
		// mkdirs runs here, so an availability check can create the directory as a side effect.
		return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
	}

	/**
	 * 下载路径所在存储的可用空间（字节），路径不可用时为 0
	 */
	public static long getAvailableBytes() {
		if (!isStorageAvailable()) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(getDownloadDir().getPath());
			// Cast to long before multiplying so the product cannot overflow int; for example,
			// 3,000,000 blocks of 4096 bytes is 12,288,000,000.
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 下载文件在下载路径中的完整路径
	 */
	public static String getDownloadFilePath(String fileName) {
		File dir = getDownloadDir();
		// Returns "" when the name is empty or no directory can be resolved.
		if (TextUtils.isEmpty(fileName) || dir == null) {
			return "";
		}
		return new File(dir, fileName).getPath();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkOK() {
		ConnectivityManager cm = (ConnectivityManager) FMApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Any connected network counts, mobile included.
		return info != null && info.isConnected();
	}
}
