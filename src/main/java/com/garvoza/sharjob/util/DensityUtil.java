/*
 * Singleton that gives the screen width in pixels; it keeps the application context, so holding it
 * statically does not pin the Activity that first asked.
 */
package com.garvoza.sharjob.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class DensityUtil {
	private static DensityUtil instance;
	private Context mContext;

	private DensityUtil(Context context) {
		this.mContext = context.getApplicationContext();
	}

	public static DensityUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DensityUtil(context);
		}
		return instance;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getWindowWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
