// Stand-in for the Baidu location SDK: com.baidu.location.BDLocation (only the city).
package com.baidu.location;

public class BDLocation {
	private String mCity;

	public String getCity() {
		return mCity;
	}
}
