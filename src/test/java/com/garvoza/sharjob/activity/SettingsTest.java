/*
 * Walks the system settings screen reached from the Me tab: password change, the agreement and
 * about pages, log out, and the refusals each of these can meet. Logins go through the launcher
 * with remember-password on, so the tests can check what is cleared afterwards. logsIn asks the
 * server directly whether a phone and password still work. A successful password change or log out
 * empties the userId preference and leads to the login screen.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

// 设置: 从"我"标签的系统设置进入; 修改密码、用户协议、关于我们、退出登录
public class SettingsTest extends AppTest {

	/** 主页 → 我 → 系统设置 */
	private SystemSettingActivity settings(MainActivity main) throws Exception {
		click(main, R.id.person_center_title);
		click(main, R.id.rl_system_list);
		return follow(main, SystemSettingActivity.class);
	}

	/** 从桌面图标启动并登录(记住密码), 打开设置 */
	private SystemSettingActivity logInToSettings(String phone, String password) throws Exception {
		LoginActivity login = (LoginActivity) launch();
		// true turns on remember password, so changePassword can check later that the remembered
		// value was cleared.
		logIn(login, phone, password, true);
		return settings(follow(login, MainActivity.class));
	}

	/** 设置 → 修改密码: 填原密码和两遍新密码, 点下一步 */
	private ResettingPasswordActivity resetPassword(SystemSettingActivity settings, String old, String password, String again) throws Exception {
		click(settings, R.id.change_password_layout);
		ResettingPasswordActivity reset = follow(settings, ResettingPasswordActivity.class);
		type(reset, R.id.old_password_value, old);
		passwords(reset, password, again);
		return reset;
	}

	private static boolean logsIn(String phone, String password) throws Exception {
		// A status of 200 in the login.do reply counts as success, and any other status as
		// failure.
		return api("login.do", "phone", phone, "password", password).get("status").getAsInt() == 200;
	}

	@Test
	public void changePassword() throws Exception {
		String phone = newPhone();
		member(phone, "old111", "改密");
		SystemSettingActivity settings = logInToSettings(phone, "old111");
		ResettingPasswordActivity reset = resetPassword(settings, "old111", "new222", "new222");
		waitUntil(reset::isFinishing);
		assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
		// A successful reset finishes the settings screen as well and empties the stored userId.
		assertTrue(settings.isFinishing());
		assertEquals("", pref("userId"));
		assertFalse(logsIn(phone, "old111"));
		LoginActivity login = follow(reset, LoginActivity.class);
		// 记住的旧密码已清掉
		type(login, R.id.guide_login_edit_name, phone);
		// The password field stays empty after the phone is typed, so the remembered old password
		// is gone.
		assertEquals("", text(login, R.id.guide_loin_edit_pass));
		logIn(login, phone, "new222", false);
		follow(login, MainActivity.class);
	}

	private static String asset(String name) throws Exception {
		// try-with-resources closes the asset stream, and the bytes are decoded as UTF-8.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void agreementAndAboutUs() throws Exception {
		signIn(someone("看看"));
		SystemSettingActivity settings = settings(start(MainActivity.class));
		String[][] pages = { { "用户协议", "user_protocal.html", "享求职用户协议" }, { "关于我们", "about_us.html", "关于享求职" } };
		for (String[] page : pages) {
			// The agreement entry clicks the agreement row, and the other entry clicks the about
			// row.
			click(settings, page[0].equals("用户协议") ? R.id.user_protocal_layout : R.id.about_us_layout);
			TextActivity text = follow(settings, TextActivity.class);
			assertEquals(page[0], text(text, R.id.head_text_content));
			// Each page loads its HTML file from the app's asset folder into the WebView.
			assertEquals("file:///android_asset/" + page[1], shadowOf((WebView) text.findViewById(R.id.webview)).getLastLoadedUrl());
			// The asset file itself must contain the expected heading text.
			assertTrue(asset(page[1]).contains(page[2]));
			click(text, R.id.back);
			assertTrue(text.isFinishing());
		}
	}

	@Test
	public void logOut() throws Exception {
		String phone = newPhone();
		member(phone, "pass123", "退出");
		SystemSettingActivity settings = logInToSettings(phone, "pass123");
		click(settings, R.id.btn_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出当前账号？", text(dialog.getWindow().getDecorView(), R.id.message));
		assertTrue(dialog.findViewById(R.id.okBtn).performClick());
		// settle lets the log-out work run before the dialog and activity states are checked.
		settle();
		assertFalse(dialog.isShowing());
		assertTrue(settings.isFinishing());
		follow(settings, LoginActivity.class);
		assertEquals("", pref("userId"));
		// 下次启动是登录页
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void settingsRefused() throws Exception {
		String phone = newPhone();
		signIn(member(phone, "old111", "不改"));
		SystemSettingActivity settings = settings(start(MainActivity.class));
		// 原密码错: 服务器拒绝, 留在本页
		ShadowToast.reset();
		ResettingPasswordActivity reset = resetPassword(settings, "bad000", "new222", "new222");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// 两次新密码不一致: 不发请求
		type(reset, R.id.old_password_value, "old111");
		passwords(reset, "new222", "new223");
		assertFalse(reset.isFinishing());
		// Mismatched new passwords send no request, so the old password still logs in.
		assertTrue(logsIn(phone, "old111"));
		click(reset, R.id.back);
		// 退出登录点取消: 仍登录
		click(settings, R.id.btn_exit);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(settings.isFinishing());
		assertFalse(pref("userId").isEmpty());
		// 第三方账号不能改密码
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "thirdLogin", "thirdLogin");
		click(settings, R.id.change_password_layout);
		assertEquals("没有权限修改第三方账号登录密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
