/*
 * Base for the app's screens: each instance registers with AppManager in onCreate, and finish also
 * asks AppManager to finish activities of the same class. Four setup hooks are declared, which
 * subclasses call from their own onCreate in whatever order they need, plus a shared
 * loading-dialog field and a long toast helper.
 */
package com.garvoza.sharjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.view.LoadingDialog;

// 基础Activity，注册到AppManager并统一退出
public abstract class BaseActivity extends Activity{

	protected LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}
	/**
	 * 初始化资源IDs
	 */
	public abstract void findView();
	/**
	 * 初始化视图
	 */
	public abstract void initView();
	/**
	 * 给资源设置监听器
	 */
	public abstract void setListener();
	/**
	 * 初始化数据
	 */
	public abstract void initMemberData();
	public void showToast(String promptText) {  
		Toast.makeText(this, promptText, Toast.LENGTH_LONG).show();
	}
	@Override
	public void finish() {
		super.finish();
		AppManager.getAppManager().finishActivity(getClass());
	}
}
