/*
 * Lazily builds one shared wrapper around the Baidu map engine on the first getInstance call, and
 * later calls return that same wrapper. Construction stores the context and initializes the
 * engine, creating a BMapManager only if none exists. It registers a listener that logs network
 * and key-authorization results.
 */
package com.garvoza.sharjob.util;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class BaiduMapManager {
	private static final String TAG = BaiduMapManager.class.getSimpleName();

	private static BaiduMapManager bdMapManager = null;
	private BMapManager mBMapManager = null;
	private Context context;

	private BaiduMapManager(Context context) {
		this.context = context;
		initEngineManager();
	}

	/**
	 * The context passed after the first call is ignored.
	 */
	public static BaiduMapManager getInstance(Context context) {
		if (bdMapManager == null) {
			bdMapManager = new BaiduMapManager(context);
		}
		return bdMapManager;
	}

	/**
	 * baidu map 初始化
	 */
	public void initEngineManager() {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// A failed init is only logged, and the manager instance is kept.
		if (!mBMapManager.init(new MyGeneralListener())) {
			Log.e(TAG, "BDMapManager  初始化错误!");
		}
	}
	
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Log.e(TAG, "您的网络出错啦！");
			} else if (iError == 3) {
				Log.e(TAG, "输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero code is logged along with its value, while zero also logs at error
			// level.
			if (iError != 0) {
				Log.e(TAG, "AndroidManifest.xml 文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError);
			} else {
				Log.e(TAG, "baidu key认证成功");
			}
		}
	}
}
