/*
 * Drives the account flows through the real screens, starting from the launcher: password log-in,
 * phone registration, password reset and third-party sign-in. Each test makes a fresh phone number
 * with newPhone, so members created through api or member never collide between runs. The private
 * helpers chain screens in the order the app opens them: askCode opens the phone-verification page
 * and requests a code, enterCode types the SMS code and moves on to the password page, and verify
 * runs both. Assertions check the screen, the saved preferences and the server's member record via
 * info, so each result is confirmed on both the device and the server.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import cn.smssdk.SMSSDK;

// 账号: 登录、注册、忘记密码、第三方登录, 都从桌面图标开始
public class AccountTest extends AppTest {

	/** 主线程时钟走 n 秒, 一秒一步 */
	private static void seconds(int n) {
		// Advances the clock one second per step, so a per-second countdown gets one tick each
		// step; register uses n=3 to see the button go from 60 to 57 seconds, then n=57 to reach
		// the end.
		for (int i = 0; i < n; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static String icon() throws Exception {
		// Reads a PNG from the app's resources and Base64-encodes it, because register.do takes
		// the picture as a Base64 string in its pic field.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(new File("src/main/res/drawable/icon_01.png").toPath()));
	}

	/** 点 button 到手机验证页, 填号、取码 */
	private MobileAuthActivity askCode(Activity from, int button, String phone) throws Exception {
		// The button chooses the mode. The register and forget-password buttons both lead to the
		// same verification page, whose title then differs.
		click(from, button);
		MobileAuthActivity auth = follow(from, MobileAuthActivity.class);
		type(auth, R.id.phone_value, phone);
		click(auth, R.id.get_auth_code);
		return auth;
	}

	/** 填收到的验证码、下一步, 到设置密码页 */
	private SettingPasswordActivity enterCode(MobileAuthActivity auth, String phone) throws Exception {
		// SMSSDK.lastCode returns the code last issued for this phone, so the test can type the
		// correct code without receiving a real message.
		type(auth, R.id.auth_value, SMSSDK.lastCode(phone));
		click(auth, R.id.next_step);
		// The verification page must finish once the code is accepted, so Back from the password
		// page does not return to it.
		assertTrue(auth.isFinishing());
		return follow(auth, SettingPasswordActivity.class);
	}

	/** 手机验证: 填号、取码、填码、下一步 */
	private SettingPasswordActivity verify(Activity from, int button, String phone) throws Exception {
		return enterCode(askCode(from, button, phone), phone);
	}

	@Test
	public void logInRemembered() throws Exception {
		String phone = newPhone();
		// Registers directly through the API, so the test starts with an existing member and only
		// exercises log-in.
		api("register.do", "phone", phone, "password", "pass123", "memberName", "小登", "pic", icon());
		LoginActivity login = (LoginActivity) launch();
		// The last argument turns on remember-password. logInRefused passes false and shows the
		// password is then not refilled.
		logIn(login, phone, "pass123", true);
		assertTrue(login.isFinishing());
		follow(login, MainActivity.class);
		// memberOf looks up the member id for this phone and password. The log-in must have stored
		// that same id as userId.
		assertEquals(memberOf(phone, "pass123"), pref("userId"));
		assertEquals("小登", pref("nickName"));
		// 下次启动直接进主页
		assertTrue(launch() instanceof MainActivity);
		// 再到登录页输入这个手机号: 显示保存的头像和密码
		LoginActivity again = start(LoginActivity.class);
		ImageView avatar = (ImageView) again.findViewById(R.id.user_icon);
		// Before a phone number is typed, the avatar is empty. It appears only once the typed
		// number matches the saved account.
		assertNull(avatar.getDrawable());
		type(again, R.id.guide_login_edit_name, phone);
		assertEquals("pass123", text(again, R.id.guide_loin_edit_pass));
		// The saved avatar loads asynchronously, so the test waits for it instead of asserting at
		// once.
		waitUntil(() -> avatar.getDrawable() != null);
	}

	@Test
	public void logInRefused() throws Exception {
		String phone = newPhone();
		member(phone, "pass123", "小错");
		LoginActivity login = (LoginActivity) launch();
		click(login, R.id.btn_guide_login);
		// With both fields empty, the client refuses before any request is sent.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, phone, "wrong", false);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused log-in leaves userId as the empty string, which is what sends the next launch
		// to the log-in page.
		assertEquals("", pref("userId"));
		// 不记住密码: 登录成功, 但下次启动仍是登录页, 密码不再填好
		logIn(login, phone, "pass123", false);
		assertTrue(login.isFinishing());
		follow(login, MainActivity.class);
		LoginActivity next = (LoginActivity) launch();
		type(next, R.id.guide_login_edit_name, phone);
		// Without remember-password, typing the same phone leaves the password field empty.
		assertEquals("", text(next, R.id.guide_loin_edit_pass));
	}

	@Test
	public void register() throws Exception {
		String phone = newPhone();
		LoginActivity login = (LoginActivity) launch();
		MobileAuthActivity auth = askCode(login, R.id.register, phone);
		assertEquals("注册账号", text(auth, R.id.mobile_auth_content));
		// 按钮倒数 60 秒, 期间不能再点
		assertEquals("60秒后重新获取", text(auth, R.id.get_auth_code));
		// Three one-second steps turn the label from 60 to 57. During the countdown the button
		// cannot be clicked and the phone field is locked.
		seconds(3);
		assertEquals("57秒后重新获取", text(auth, R.id.get_auth_code));
		assertFalse(auth.findViewById(R.id.get_auth_code).isClickable());
		assertFalse(auth.findViewById(R.id.phone_value).isEnabled());
		seconds(57);
		assertEquals("重新获取验证码", text(auth, R.id.get_auth_code));
		assertTrue(auth.findViewById(R.id.get_auth_code).isClickable());
		// 倒数完可以改手机号重取
		assertTrue(auth.findViewById(R.id.phone_value).isEnabled());
		SettingPasswordActivity set = enterCode(auth, phone);
		assertEquals("输入密码", text(set, R.id.setting_password));
		// The two arguments are the password and its confirmation. They are equal here, so the
		// flow goes on to the profile page.
		passwords(set, "new456", "new456");
		CompletePersonInfoActivity info = follow(set, CompletePersonInfoActivity.class);
		type(info, R.id.nick_name, "新人");
		click(info, R.id.sex_value);
		clickPopup(R.id.girl_sex);
		assertEquals("女生", text(info, R.id.sex_value));
		click(info, R.id.birthday_date);
		clickPopup(R.id.date_comfirm);
		assertEquals(LocalDate.now().toString(), text(info, R.id.birthday_date_prompt));
		click(info, R.id.user_icon);
		clickPopup(R.id.system_photo_type);
		GridView grid = (GridView) popup().findViewById(R.id.grid_user_icon);
		assertEquals(16, grid.getAdapter().getCount());
		// Position 2 is the third cell of the 16, so the check on the next line expects the
		// drawable made from icon_03.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		assertEquals(R.drawable.icon_03, shadowOf(((ImageView) info.findViewById(R.id.user_icon)).getDrawable()).getCreatedFromResId());
		click(info, R.id.comfirm);
		waitUntil(info::isFinishing);
		// When registration completes, all three pages (verification, password and profile) are
		// finished, and the user lands on a new log-in page.
		assertTrue(auth.isFinishing() && set.isFinishing());
		LoginActivity back = follow(info, LoginActivity.class);
		JsonObject member = info(memberOf(phone, "new456"));
		assertEquals("新人", member.get("name").getAsString());
		// Choosing the girl option is stored as sex 1.
		assertEquals(1, member.get("sex").getAsInt());
		assertEquals(LocalDate.now().toString(), member.get("birthday").getAsString());
		// The chosen built-in icon is uploaded, and the server stores it as an http URL.
		assertTrue(member.get("picture").getAsString().startsWith("http://"));
		logIn(back, phone, "new456", false);
		follow(back, MainActivity.class);
	}

	@Test
	public void registerRefused() throws Exception {
		String phone = newPhone();
		LoginActivity login = (LoginActivity) launch();
		MobileAuthActivity auth = askCode(login, R.id.register, phone);
		click(auth, R.id.next_step);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// 错的验证码: 不往下走, 按钮恢复可点, 手机号可改
		type(auth, R.id.auth_value, SMSSDK.lastCode(phone).equals("1234") ? "4321" : "1234");
		click(auth, R.id.next_step);
		// A wrong code starts nothing and keeps the page open. The countdown is cut short so a new
		// code can be requested.
		assertNull(shadowOf(auth).getNextStartedActivity());
		assertFalse(auth.isFinishing());
		assertEquals("重新获取验证码", text(auth, R.id.get_auth_code));
		assertTrue(auth.findViewById(R.id.phone_value).isEnabled());
		SettingPasswordActivity set = enterCode(auth, phone);
		passwords(set, "abc123", "abc124");
		assertEquals("前后密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(set).getNextStartedActivity());
		passwords(set, "abc123", "abc123");
		// 头像用相册里的图片; 不选生日和性别
		CompletePersonInfoActivity info = follow(set, CompletePersonInfoActivity.class);
		// The photo option needs mounted external storage, so it is mounted before the gallery
		// choice.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(info, R.id.user_icon);
		clickPopup(R.id.phone_photo_type);
		picked(info);
		click(info, R.id.comfirm);
		waitUntil(info::isFinishing);
		JsonObject member = info(memberOf(phone, "abc123"));
		// An unselected birthday is saved as the empty string.
		assertEquals("", member.get("birthday").getAsString());
		assertTrue(member.get("picture").getAsString().startsWith("http://"));
	}

	@Test
	public void forgetPassword() throws Exception {
		String phone = newPhone();
		member(phone, "old111", "忘了");
		LoginActivity login = (LoginActivity) launch();
		SettingPasswordActivity set = verify(login, R.id.forget_password, phone);
		assertEquals("重置密码", text(set, R.id.setting_password));
		passwords(set, "new222", "new222");
		waitUntil(set::isFinishing);
		LoginActivity back = follow(set, LoginActivity.class);
		// After the reset, the old password is refused and only the new one works.
		logIn(back, phone, "old111", false);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		logIn(back, phone, "new222", false);
		follow(back, MainActivity.class);
	}

	@Test
	public void forgetPasswordRefused() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		// 先点注册又返回: 那个验证页不再响应后面的验证
		click(login, R.id.register);
		// Builds the register page from the intent recorded by the click. This also removes it
		// from the login shadow's queue.
		ActivityController<MobileAuthActivity> left = Robolectric.buildActivity(MobileAuthActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		click(left.get(), R.id.back);
		// Takes the abandoned register page through pause, stop and destroy before the
		// forget-password flow begins.
		left.pause().stop().destroy();
		// 没注册过的手机号
		SettingPasswordActivity set = verify(login, R.id.forget_password, newPhone());
		// The register intent was taken at 212 and verify took the forget-password one, so null
		// means login started no third screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		passwords(set, "new222", "new222");
		// The reset request answers asynchronously. The toast is null until the reply arrives.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// For an unregistered number the password page stays open.
		assertFalse(set.isFinishing());
	}

	/** 点第三方图标, 授权, 登录 */
	private AuthActivity thirdParty(LoginActivity login, int icon, String platform, String userId, String name) throws Exception {
		// These properties supply the account id and display name that authorization reports for
		// the platform. The name then appears in soft_name once authorized.
		System.setProperty("sharesdk." + platform + ".userId", userId);
		System.setProperty("sharesdk." + platform + ".userName", name);
		click(login, icon);
		AuthActivity auth = follow(login, AuthActivity.class);
		// The button changes from authorize to log-in after the first tap. A second tap, made by
		// the caller, signs in.
		assertEquals("授权", text(auth, R.id.auth_button));
		click(auth, R.id.auth_button);
		assertEquals(name, text(auth, R.id.soft_name));
		assertEquals("登录", text(auth, R.id.auth_button));
		return auth;
	}

	@Test
	public void thirdPartySignIn() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		AuthActivity auth = thirdParty(login, R.id.qq_login, "QQ", "qq" + newPhone(), "企鹅");
		assertEquals("QQ登录", text(auth, R.id.auth_content));
		click(auth, R.id.auth_button);
		waitUntil(auth::isFinishing);
		// A successful third-party sign-in also finishes the log-in page underneath.
		assertTrue(login.isFinishing());
		follow(auth, MainActivity.class);
		String id = pref("userId");
		assertEquals("企鹅", info(id).get("name").getAsString());
		// thirdLogin is saved as a preference marking this session as a third-party sign-in.
		assertEquals("thirdLogin", pref("thirdLogin"));
		// 下次启动直接进主页; 再用同一个 QQ 账号登录是同一个会员
		assertTrue(launch() instanceof MainActivity);
		// Clears the saved member so the second sign-in must write userId again. The equality at
		// 256 then proves the same account maps to the same member.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "");
		LoginActivity again = start(LoginActivity.class);
		AuthActivity auth2 = thirdParty(again, R.id.qq_login, "QQ", System.getProperty("sharesdk.QQ.userId"), "企鹅");
		click(auth2, R.id.auth_button);
		waitUntil(auth2::isFinishing);
		assertEquals(id, pref("userId"));
	}

	@Test
	public void eachThirdPartyIcon() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		String user = "u" + newPhone();
		// Each platform icon opens the same authorization screen with its own title. Only Renren
		// is taken all the way to sign-in.
		assertEquals("微信登录", text(thirdParty(login, R.id.wechat_login, "Wechat", user, "微信用户"), R.id.auth_content));
		assertEquals("新浪微博", text(thirdParty(login, R.id.sina_login, "SinaWeibo", user, "微博用户"), R.id.auth_content));
		AuthActivity renren = thirdParty(login, R.id.renren_login, "Renren", user, "人人用户");
		assertEquals("人人网登录", text(renren, R.id.auth_content));
		click(renren, R.id.auth_button);
		waitUntil(renren::isFinishing);
		assertEquals("人人用户", info(pref("userId")).get("name").getAsString());
	}
}
