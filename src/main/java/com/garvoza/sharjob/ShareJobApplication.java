/*
 * Sets up process-wide services when the app starts and exposes them through static fields.
 * onCreate stores the application context, limits JPush to one notification in the bar, builds the
 * shared image loader and starts ShareSDK on a background thread. The other static members are
 * request, result and message codes, plus two mutable strings that the whole process shares.
 */
package com.garvoza.sharjob;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvoza.sharjob.util.PhotoImageLoader;

public class ShareJobApplication extends Application{
	public static ImageLoader imageLoader;
	public static Context applicationContext;
	public static String UPDATE_GROUP_NAME_ACTION =  "cn.jpush.im.demo.activity.ACTION_UPDATE_GROUP_NAME";//更新群名的Action
	public static final int REFRESH_GROUP_NAME = 0x0bb8;
	public static final int REFRESH_GROUP_NUM = 0x0bb9;
	public static final int ON_GROUP_EVENT = 0x0bbc;
	public static String OTHER_MEMBERID = "";
	public static String OTHER_EXTRA = "";
	
	
	
	private static final String JCHAT_CONFIGS = "JChat_configs";
	public static final int REQUESTCODE_TAKE_PHOTO = 4;
	public static final int REQUESTCODE_SELECT_PICTURE = 6;
	public static final int RESULTCODE_SELECT_PICTURE = 8;
	public static final int UPDATE_CHAT_LIST_VIEW = 10;

	@Override
	public void onCreate() {
	   super.onCreate();	
	   applicationContext = this;
 
	   // JPush keeps only one notification in the bar, so each new one replaces the one before it.
	   JPushInterface.setLatestNotificationNumber(this, 1);		           
	   JPushInterface.init(this);
	  
	   imageLoader = PhotoImageLoader.getImageLoader(this);
	   // ShareSDK setup runs off the main thread so it does not hold up app start.
	   final Thread thread=new Thread(new Runnable() {
		
		@Override
		public void run() {
			ShareSDK.initSDK(ShareJobApplication.this);
			
		}
	});
	   thread.start();
	}
	/**
	 * Returns the loader assigned in onCreate, which is null until the application has been
	 * created.
	 */
	public static ImageLoader getImageLoader(){
		return imageLoader;
	}
	
	
}
