/*
 * Provides a shared harness for Robolectric UI tests. It has a stub server kept in a static field,
 * HTTP helpers that act as other users by calling the member API directly, and preference writes
 * that mark a member as logged in. Activities are built through controllers that are recorded and
 * torn down after each test, and an activity's launched intent is followed into the next one. The
 * app's requests finish off the main thread, so waiting means pumping the main looper between
 * short sleeps, either until a condition holds or for a fixed spell.
 */
package com.garvoza.sharjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvoza.sharjob.activity.CommonInputActivity;
import com.garvoza.sharjob.activity.LoginActivity;
import com.garvoza.sharjob.activity.MainActivity;
import com.garvoza.sharjob.activity.WelcomeActivity;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.StubServer;

// 测试基类: 本机起一个 stub 服务器, 应用经 sharjob.server 指向它; 提供点击、等待与界面读取, 及各测试共用的步骤
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Shared by every test that sees this static field; startServer creates it only while it is
	 * still null.
	 */
	private static StubServer server;
	/**
	 * Counts the phones newPhone makes, so two calls close in time still differ.
	 */
	private static int counter;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
	/** 登录的会员 (memberId) */
	protected String me;
	/** 以其身份打开的主页 */
	protected MainActivity main;

	@Before
	public void startServer() {
		if (server == null) server = StubServer.start(0);
		System.setProperty("sharjob.server", base());
	}

	@After
	public void closeActivities() {
		for (ActivityController<?> c : controllers) {
			// Each controller is torn down on its own; a RuntimeException from one is dropped so
			// the rest still close.
			try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
		}
	}

	protected static String base() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** 每个测试自己的手机号 */
	protected static String newPhone() {
		// E.g. nanoTime ending in 0037 and the fifth call give "13900370005".
		return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++counter);
	}

	/** 直接调服务器 (如另一台设备上的用户) */
	protected static JsonObject api(String endpoint, String... keyValues) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			// Arguments come as key, value pairs and only values are URL-encoded, so
			// api("login.do", "phone", "1", "password", "a b") requests
			// login.do?phone=1&password=a+b.
			q.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base() + "/rest/api/member/" + endpoint + q).openConnection();
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	/** 注册一个会员, 返回其 memberId */
	protected static String member(String phone, String password, String name) throws Exception {
		// The register response is not read; logging in afterwards is how the memberId is fetched.
		api("register.do", "phone", phone, "password", password, "memberName", name, "memberSex", "0");
		return memberOf(phone, password);
	}

	/** 以手机号和密码登录的会员的 memberId */
	protected static String memberOf(String phone, String password) throws Exception {
		return api("login.do", "phone", phone, "password", password).getAsJsonObject("data").get("memberId").getAsString();
	}

	/** 另一个会员 (在别的设备上), 返回其 memberId */
	protected static String someone(String name) throws Exception {
		return member(newPhone(), "pass123", name);
	}

	/** 会员的个人信息 */
	protected static JsonObject info(String memberId) throws Exception {
		return api("getselfInfo.do", "memberId", memberId).getAsJsonObject("data");
	}

	/** 会员 owner 建一家企业 (如在另一台设备上), 返回企业 id */
	protected static String company(String owner, String name, String... more) throws Exception {
		List<String> kv = new ArrayList<String>(Arrays.asList("memberId", owner, "companyName", name, "address", "深圳南山",
				"introduce", name + "的简介", "logo", png64()));
		kv.addAll(Arrays.asList(more));
		// The extra pairs in more follow the defaults; creation must report status 200 before the
		// owner's company id is looked up through isQiye.do.
		assertEquals(200, api("addQiye.do", kv.toArray(new String[0])).get("status").getAsInt());
		return api("isQiye.do", "memberId", owner).getAsJsonObject("data").get("id").getAsString();
	}

	/** 一张 8x8 的 PNG */
	protected static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes an all-black 8x8 RGB image, encoded fresh on each call.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	protected static String png64() throws Exception {
		return Base64.getEncoder().encodeToString(png());
	}

	protected static String pref(String key) {
		return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
	}

	/** 以会员 id 的身份登录过 (同 LoginActivity 记下的 userId) */
	protected String signIn(String id) {
		me = id;
		// Only the userId preference is written; no server call is made.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", id);
		return id;
	}

	/** 同上, 并记下昵称 nickName */
	protected String signIn(String id, String name) {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "nickName", name);
		return signIn(id);
	}

	/** 注册一个会员并登录 (userId、nickName), 返回 memberId */
	protected String login(String name) throws Exception {
		return signIn(someone(name), name);
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible; the
		// controller is kept so closeActivities can end it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idle();
		// idle runs whatever creation posted to the main looper before the activity is returned.
		return c.get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** 打开 activity 刚启动的界面 */
	protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so each launch can be
		// followed once; the same intent, extras included, starts the next activity.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
		return start(expected, next);
	}

	/** 打开 from 刚启动的界面, 等它的请求回来 */
	protected <T extends Activity> T enter(Activity from, Class<T> expected) throws Exception {
		T next = follow(from, expected);
		settle();
		return next;
	}

	/** 跟到刚打开的界面, 返回它收到的 extra */
	protected String opened(Activity from, Class<? extends Activity> cls, String key) throws Exception {
		return follow(from, cls).getIntent().getStringExtra(key);
	}

	/** 按桌面图标启动, 走过 2 秒的欢迎页, 返回随后打开的界面 */
	protected Activity launch() throws Exception {
		return pastWelcome(start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
	}

	/** 欢迎页过 2 秒, 打开它随后启动的界面 */
	protected Activity pastWelcome(Activity welcome) throws Exception {
		// Advances the main looper's clock by two seconds so the welcome page's delayed step runs;
		// whatever class it launched is then started by name.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** 在登录页输入并点登录 */
	protected static void logIn(LoginActivity login, String phone, String password, boolean remember) throws Exception {
		// Clearing toasts first means the wait below ends only on a toast from this attempt or on
		// the page finishing.
		ShadowToast.reset();
		type(login, R.id.guide_login_edit_name, phone);
		type(login, R.id.guide_loin_edit_pass, password);
		// One click toggles the box from its current state.
		if (remember) login.findViewById(R.id.cb_login_rember_pwd).performClick();
		click(login, R.id.btn_guide_login);
		waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	/** 填新密码两遍, 点下一步 */
	protected static void passwords(Activity set, String password, String again) throws Exception {
		type(set, R.id.setting_password_value, password);
		type(set, R.id.comfirm_password_value, again);
		click(set, R.id.next_step);
	}

	/** 打开主页, 等首页的请求回来 */
	protected MainActivity home() throws Exception {
		main = start(MainActivity.class);
		settle();
		return main;
	}

	/** 打开主页, 点开标签 tab */
	protected MainActivity home(int tab) throws Exception {
		click(home(), tab);
		return main;
	}

	/** 注册一个会员, 以其身份打开主页并点开标签 tab */
	protected MainActivity home(String name, int tab) throws Exception {
		signIn(someone(name));
		return home(tab);
	}

	/** 点"我"标签上的一行, 打开它启动的界面 */
	protected <T extends Activity> T open(int row, Class<T> cls) throws Exception {
		click(main, row);
		return enter(main, cls);
	}

	/** 主页 → "我"标签 (等资料显示) → 点一行, 返回打开的界面 */
	protected <T extends Activity> T fromMeTab(int row, Class<T> cls) throws Exception {
		home(R.id.person_center_title);
		// Waits for the name field to fill, which shows the profile request has returned.
		waitUntil(() -> !text(main, R.id.person_name).isEmpty());
		return open(row, cls);
	}

	/** 点开 CommonInputActivity 的一行: 输入, 保存, 把结果交回 from */
	protected void input(Activity from, int row, String value) throws Exception {
		click(from, row);
		CommonInputActivity in = follow(from, CommonInputActivity.class);
		type(in, R.id.common_input_value, value);
		click(in, R.id.save);
		// The shadow gets the intent CommonInputActivity was started with, so it can match the
		// request, along with the result intent that Save set.
		shadowOf(from).receiveResult(in.getIntent(), Activity.RESULT_OK, shadowOf(in).getResultIntent());
		settle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等后台请求回到主线程 */
	protected static void waitUntil(Callable<Boolean> done) throws Exception {
		// Runs up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before failing
		// with "timed out".
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** 等所有在途请求结束 */
	protected static void settle() throws Exception {
		// Runs a fixed 30 rounds of about 10 ms each with no condition, then one last idle to run
		// anything posted during the final sleep.
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	protected static void click(Activity a, int id) throws Exception {
		View v = a.findViewById(id);
		// If the view is missing, its resource entry name is the failure message; performClick
		// must also report a handled click.
		assertNotNull(a.getResources().getResourceEntryName(id), v);
		assertTrue(v.performClick());
		settle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 界面上控件 id 的文字 */
	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 列表中名字 (nameId) 为 name 的一行, 等它出现 */
	protected static View row(RecyclerView list, int nameId, String name) throws Exception {
		// A one-slot array lets the lambda record the match; when several rows match, the last one
		// wins.
		View[] found = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (name.equals(text(list.getChildAt(i), nameId))) found[0] = list.getChildAt(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** 列表第 position 项的视图 (先滚到它) */
	protected static View row(RecyclerView list, int position) throws Exception {
		// settle runs the pending layout before the holder is looked up; the assert fails if the
		// holder is still null.
		list.scrollToPosition(position);
		settle();
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position, holder);
		return holder.itemView;
	}

	protected static void tap(View v) throws Exception {
		assertTrue(v.performClick());
		settle();
	}

	/** 点列表行里的一个控件 */
	protected static void tap(View row, int id) throws Exception {
		tap(row.findViewById(id));
	}

	/** 滑到列表底部, 手指向上拖一下再停住松开 */
	protected static void scrollToEnd(RecyclerView list) throws Exception {
		row(list, list.getAdapter().getItemCount() - 1);
		// The touch starts at 70% of the list's height and moves up 100 px, then repeats that
		// point 900 ms later before lifting.
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.7f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 100, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
	}

	/** 手指在 v 上从 fromY 拖到 toY */
	protected static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// Makes ten evenly spaced moves: from 0 to 200 they land at 20, 40, ..., 200, 20 ms apart,
		// and the last point is repeated at 400 ms before lifting.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** 正显示的弹出窗口 */
	protected static View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails unless the most recent popup window is still showing.
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	/** 点弹出窗口里的控件 */
	protected static void clickPopup(int id) throws Exception {
		assertTrue(popup().findViewById(id).performClick());
		settle();
	}

	/** 滚轮拖到第 index 项停下 */
	protected static void wheel(int id, int index) {
		((WheelView) popup().findViewById(id)).setDefault(index);
	}

	/** 地点滚轮选 "广东,广州" */
	protected static void guangzhou() throws Exception {
		wheel(R.id.province, 19);
		wheel(R.id.city, 0);
		clickPopup(R.id.confirm);
	}

	/** 时间滚轮选 1950+year 年 month 月 day 日 */
	protected static void date(int year, int month, int day) throws Exception {
		// Wheel indexes start at 0, so date(40, 3, 15) picks year index 40, month index 2 and day
		// index 14.
		wheel(R.id.year, year);
		wheel(R.id.month, month - 1);
		wheel(R.id.day, day - 1);
		clickPopup(R.id.date_comfirm);
	}

	/** 在图片选择框里选"图库", 图库把一张 PNG 交回 */
	protected static void pickPicture(Activity a) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		picked(a);
	}

	/** a 刚打开的图库把一张 PNG 交回 (裁剪时写进 output) */
	protected static void picked(Activity a) throws Exception {
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = File.createTempFile("pick", ".png");
		Files.write(picture.toPath(), png());
		Uri output = gallery.getParcelableExtra("output");
		// When the request asks for a crop, a PNG is also written to the path of its output URI;
		// then a temp-file URI comes back as the result's data.
		if (gallery.hasExtra("crop")) Files.write(new File(output.getPath()).toPath(), png());
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		settle();
	}

	/** 只回答 query 或 call 的系统 ContentProvider (通讯录、媒体库) */
	public abstract static class Provider extends ContentProvider {
		/**
		 * Every method answers empty: onCreate succeeds, query returns no cursor and writes change
		 * 0 rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** 界面上可见的内容: id、类型与文字 */
	protected static String describe(View v) {
		StringBuilder out = new StringBuilder();
		describe(v, "", out);
		return out.toString();
	}

	private static void describe(View v, String indent, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Only ids whose top byte is 0x7f, the app package's resources, are turned into entry
		// names; other views print no id.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			out.append(indent).append(v.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
					.append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
			// Indentation grows only under printed views, so unlabeled containers add no depth.
			indent += "  ";
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), indent, out);
		}
	}
}
