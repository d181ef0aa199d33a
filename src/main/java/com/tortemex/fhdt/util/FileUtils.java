/*
 * File helpers for paths under external storage: recursive delete, and recursive size that adds up
 * every file below a directory.
 */
package com.tortemex.fhdt.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {
	/** 外部存储根目录 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
	/** 应用目录（相对 ROOT_PATH） */
	public static final String APP_DIR = "/fhdt/";

	/**
	 * 删除文件，目录则连同其中的内容一起删除
	 */
	public static void deleteFile(File file) {
		// Children are deleted first, because a directory can only be deleted once it is empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null when the directory cannot be read. Then only the delete of
			// the directory itself is tried.
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		// The result is ignored, so a file that cannot be deleted is left in place without any
		// signal.
		file.delete();
	}

	/**
	 * 文件大小，目录则为其中所有文件大小之和
	 */
	public static long getFileSize(File file) {
		// A null or missing file counts as 0 bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}
}
