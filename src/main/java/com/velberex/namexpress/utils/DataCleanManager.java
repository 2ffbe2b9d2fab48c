/*
 * Static helpers that measure a folder's size recursively, format a byte count for display, and
 * empty the image loader's caches and cache folder. Two more store today's date in preferences and
 * read the app's version name. getFolderSize feeds getFormatSize; cleaning returns no size.
 */
package com.velberex.namexpress.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velberex.namexpress.ExpressApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 缓存大小与清理, 版本信息
 */
public class DataCleanManager {

	/**
	 * 记录本次版本检查的日期 (yyyyMMdd)
	 */
	public static void saveVersionInfo(Context context) {
		// The date is formatted with a fixed US locale, so its digits are ASCII, and stored
		// through PreferencesUtil.setLoginTime.
		PreferencesUtil.getInstance().setLoginTime(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	}

	public static String getVersionName(Context context) {
		return ExpressApplication.getAppVersionName();
	}

	/**
	 * 文件夹 (含子文件夹) 中文件的总字节数; 不存在时为 0
	 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null when a folder can't be read, and that folder then counts as 0
		// instead of failing.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 字节数转为 B / KB / MB / GB 文本, 两位小数
	 */
	public static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB"};
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit is GB: 1536 becomes 1.5 KB and
		// prints "1.50KB", and anything of 1024 GB or more stays in GB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return StringUtil.parseValue(size) + units[unit];
	}

	/**
	 * 清除图片缓存: 内存缓存和图片缓存目录中的文件
	 */
	public static void cleanImageCache(Context context) {
		// The ImageLoader calls run only once it is initialised; the cache folder is emptied
		// either way.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		deleteFiles(StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), ConStant.getImageLoaderCachePath()));
	}

	/**
	 * Deletes depth first, so each subfolder is already empty when its own delete runs; the folder
	 * passed in is kept, and a missing folder does nothing.
	 */
	private static void deleteFiles(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFiles(f);
				f.delete();
			}
		}
	}
}
