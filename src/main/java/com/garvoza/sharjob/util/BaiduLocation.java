/*
 * Singleton holding a list of location listeners without duplicates, plus a started flag that
 * start() sets and stop() clears.
 */
package com.garvoza.sharjob.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位管理（单例）：保存定位监听器，start()/stop()只记录定位状态
 */
public class BaiduLocation {
	private static BaiduLocation instance;
	private Context mContext;
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean isStarted = false;

	private BaiduLocation(Context context) {
		this.mContext = context;
	}

	public static BaiduLocation getInstance(Context context) {
		// The first caller's context is kept; later callers get that same instance, and the
		// context they pass is ignored.
		if (instance == null) {
			instance = new BaiduLocation(context);
		}
		return instance;
	}

	/**
	 * 开始定位
	 */
	public void start() {
		isStarted = true;
	}

	/**
	 * 停止定位
	 */
	public void stop() {
		isStarted = false;
	}

	/**
	 * 注册定位监听
	 */
	public void registerLocationListener(BDLocationListener listener) {
		// contains() compares with equals, so registering one listener twice keeps a single entry,
		// and one removal clears it.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * 取消定位监听
	 */
	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}
}
