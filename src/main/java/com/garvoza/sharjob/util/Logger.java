/*
 * Thin wrapper over android.util.Log; the one-argument forms use the fixed "ShareJob" tag, and
 * String.valueOf turns a null message into "null".
 */
package com.garvoza.sharjob.util;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {
	private static final String TAG = "ShareJob";

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
