/*
 * Reads and writes values in the app's default SharedPreferences; each setter uses commit(), which
 * writes synchronously on the calling thread, and its boolean result is discarded.
 */
package com.garvoza.sharjob.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences读写工具（默认SharedPreferences）
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void setPrefInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
