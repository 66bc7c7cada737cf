// Stand-in for the ShareSDK framework: cn.sharesdk.framework.PlatformDb, the user a Platform was authorized as.
package cn.sharesdk.framework;

public class PlatformDb {
	private String mUserId;
	private String mUserName;
	private String mUserIcon;

	PlatformDb(String userId, String userName, String userIcon) {
		this.mUserId = userId;
		this.mUserName = userName;
		this.mUserIcon = userIcon;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getUserIcon() {
		return mUserIcon;
	}
}
