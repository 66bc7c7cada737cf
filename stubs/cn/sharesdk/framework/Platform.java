// Stand-in for the ShareSDK framework: cn.sharesdk.framework.Platform. authorize() takes the user from the Java system
// properties "sharesdk.<name>.userId" / "sharesdk.<name>.userName" and answers the listener on the calling thread.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;

	private String mName;
	private boolean mSSODisable;
	private PlatformDb mDb;
	private PlatformActionListener mListener;

	protected Platform(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public Context getContext() {
		return ShareSDK.getContext();
	}

	/**
	 * The flag is only stored and never read here; in ShareSDK, true makes authorization skip the
	 * installed client app and use a web page.
	 */
	public void SSOSetting(boolean disable) {
		this.mSSODisable = disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.mListener = listener;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	// 授权：用户信息取自系统属性
	public void authorize() {
		String userId = System.getProperty("sharesdk." + mName + ".userId");
		if (userId == null || userId.length() == 0) {
			if (mListener != null) {
				mListener.onError(this, ACTION_AUTHORIZING, new Throwable(
						"no user id set for " + mName + " (system property sharesdk." + mName + ".userId)"));
			}
			return;
		}
		String userName = System.getProperty("sharesdk." + mName + ".userName");
		mDb = new PlatformDb(userId, userName, null);
		if (mListener != null) {
			mListener.onComplete(this, ACTION_AUTHORIZING, null);
		}
	}
}
