/*
 * Returns true only for the exact, case-sensitive names Wechat, QQ, SinaWeibo and Renren; null
 * gives false.
 */
package com.garvoza.sharjob.wxapi;

import android.content.Context;

/**
 * 第三方平台工具
 */
public class ShareCore {

	/**
	 * 该平台能否获取用户信息（用于第三方登录）
	 */
	public static boolean canGetUserInfo(Context context, String platformName) {
		return "Wechat".equals(platformName) || "QQ".equals(platformName)
				|| "SinaWeibo".equals(platformName) || "Renren".equals(platformName);
	}
}
