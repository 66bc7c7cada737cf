/*
 * Builds the image cache path from the app-wide context in ShareJobApplication and creates the
 * "pic" folder on first use; the path is returned whether or not mkdirs succeeded.
 */
package com.garvoza.sharjob.util;

import android.content.Context;

import com.garvoza.sharjob.ShareJobApplication;

import java.io.File;

/**
 * 缓存目录工具
 */
public class FileCacheUtil {
	private static final String PIC_DIR = "pic";

	/**
	 * 图片缓存目录（优先外部缓存目录，不可用时用内部缓存目录）
	 */
	public static String getPicCacheDir() {
		Context context = ShareJobApplication.applicationContext;
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		File picDir = new File(cacheDir, PIC_DIR);
		if (!picDir.exists()) {
			picDir.mkdirs();
		}
		return picDir.getAbsolutePath();
	}
}
