// Stand-in for the ShareSDK framework: cn.sharesdk.framework.ShareSDK. Keeps the context and lists the Wechat, QQ, SinaWeibo and Renren platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context mContext;

	public static void initSDK(Context context) {
		mContext = context.getApplicationContext();
	}

	// 支持的平台列表
	public static Platform[] getPlatformList() {
		return new Platform[] { new Platform("Wechat"), new Platform("QQ"),
				new Platform("SinaWeibo"), new Platform("Renren") };
	}

	static Context getContext() {
		return mContext;
	}
}
