// Stand-in for the ShareSDK framework: cn.sharesdk.framework.CustomPlatform, a user-defined Platform (none is listed here).
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {

	protected CustomPlatform(String name) {
		super(name);
	}
}
