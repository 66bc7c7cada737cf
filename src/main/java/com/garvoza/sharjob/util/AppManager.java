/*
 * Tracks open Activities in one static stack so they can be closed one at a time, by class, or all
 * at once. addActivity pushes them; each finish path removes them from the stack before calling
 * finish(), and skips any Activity that is already finishing.
 */
package com.garvoza.sharjob.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：统一添加、关闭Activity以及退出应用
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		// The instance is created lazily without locking; because the stack is static, every
		// instance would share it anyway.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity（先出栈再finish，BaseActivity.finish()会再回调这里）
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		List<Activity> finishList = new ArrayList<Activity>();
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				finishList.add(activity);
			}
		}
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would make the stack's fail-fast iterator throw ConcurrentModificationException.
		activityStack.removeAll(finishList);
		for (Activity activity : finishList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// The stack is copied and then cleared, so any finish() that calls back into
		// finishActivity finds nothing left to remove.
		List<Activity> finishList = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : finishList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
