// Stand-in for the JPush SDK: cn.jpush.android.api.JPushInterface. Calls are accepted; setAlias answers its callback at once with code 0.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	// 设置别名：直接回调成功（code 0），tags 为 null
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		// JPush answers later; this answers before returning.
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
