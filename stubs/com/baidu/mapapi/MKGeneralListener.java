// Stand-in for the Baidu map SDK (old version): com.baidu.mapapi.MKGeneralListener (network and key errors).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
