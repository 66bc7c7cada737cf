// Stand-in for the Baidu map SDK (old version): com.baidu.mapapi.BMapManager. init() always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context mContext;

	public BMapManager(Context context) {
		this.mContext = context;
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
