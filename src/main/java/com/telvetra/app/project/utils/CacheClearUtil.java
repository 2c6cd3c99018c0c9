/*
 * Measures and empties the app's internal cache directory and, when one exists, its external cache
 * directory. Sizes are summed recursively over all files; formetFileSize turns a byte count into
 * text with one decimal and a B, KB, MB or GB suffix; clearing deletes each directory's contents
 * depth-first but keeps the two root directories.
 */
package com.telvetra.app.project.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache directories (internal and, if any, external).
 */
public class CacheClearUtil {

	/**
	 * 缓存大小（字节）
	 */
	public static long getCachSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			size += getFolderSize(external);
		}
		return size;
	}

	/**
	 * 格式化大小，如 0B、12.3KB、1.2MB
	 */
	public static String formetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1536 bytes is 1.5 in units of 1024, so it shows as 1.5KB; every threshold
			// is a power of 1024.
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		}
	}

	/**
	 * 清除缓存目录下的所有内容（目录本身保留）
	 */
	public static void clearCach(Context context) {
		deleteContents(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			deleteContents(external);
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children go first because File.delete does not remove a directory that still
					// has entries.
					deleteContents(f);
				}
				f.delete();
			}
		}
	}
}
