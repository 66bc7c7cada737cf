package com.garvoza.sharjob.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

// 账号测试共用的步骤: 从桌面图标启动、读偏好、在登录页登录
public abstract class AccountSteps extends AppTest {

	/** 按桌面图标启动, 走过 2 秒的欢迎页, 返回随后打开的界面 */
	protected Activity launch() throws Exception {
		Activity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	protected static String pref(String key) {
		return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 在登录页输入并点登录 */
	protected static void logIn(LoginActivity login, String phone, String password, boolean remember) throws Exception {
		ShadowToast.reset();
		type(login, R.id.guide_login_edit_name, phone);
		type(login, R.id.guide_loin_edit_pass, password);
		if (remember) login.findViewById(R.id.cb_login_rember_pwd).performClick();
		click(login, R.id.btn_guide_login);
		waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}
}
