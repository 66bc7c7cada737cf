/*
 * Splash screen that waits 2000 ms, then opens LoginActivity when both "userPassword" and
 * "thirdLogin" are empty, and MainActivity otherwise. The delayed jump is dropped in onDestroy.
 * Pause and resume are forwarded to JPush. The static init starts the location helper and obtains
 * the map manager for a given context.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.BaiduLocation;
import com.garvoza.sharjob.util.BaiduMapManager;
import com.garvoza.sharjob.util.PreferenceUtils;

public class WelcomeActivity extends BaseActivity {
	private ImageView imageView;
	private Handler mHandler;
	/**
	 * Splash delay in milliseconds.
	 */
	private static final int sleepTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_layout);
		findView();

		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String password = PreferenceUtils.getPrefString(WelcomeActivity.this, "userPassword", "");
				String thirthLogin = PreferenceUtils.getPrefString(WelcomeActivity.this, "thirdLogin", "");
				// A non-empty value in either preference counts as signed in.
				if(TextUtils.isEmpty(password) && TextUtils.isEmpty(thirthLogin)){
					
					startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
					finish();
				}else{
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
					finish();
				}
				
			}
		}, sleepTime);

	}

	// 欢迎页已关闭（如按了返回）就不再跳转
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending runnable and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void findView() {
		imageView = (ImageView) findViewById(R.id.iv_welcome);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initMemberData() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * 初始化百度地图以及开始获取定位信息
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Starts location updates, then creates or fetches the map manager instance for this
		// context.
		BaiduLocation locationManager = BaiduLocation.getInstance(context);
		locationManager.start();

		BaiduMapManager.getInstance(context);
	}

	/**
	 * 极光推送的方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
