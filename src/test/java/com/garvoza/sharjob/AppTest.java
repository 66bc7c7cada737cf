package com.garvoza.sharjob;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

// 测试基类: 本机起一个 stub 服务器, 应用经 sharjob.server 指向它; 提供点击、等待与界面读取
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static StubServer server;
	private static int counter;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() {
		if (server == null) server = StubServer.start(0);
		System.setProperty("sharjob.server", base());
	}

	@After
	public void closeActivities() {
		for (ActivityController<?> c : controllers) {
			try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
		}
	}

	protected static String base() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** 每个测试自己的手机号 */
	protected static String newPhone() {
		return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++counter);
	}

	/** 直接调服务器 (如另一台设备上的用户) */
	protected static JsonObject api(String endpoint, String... keyValues) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			q.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base() + "/rest/api/member/" + endpoint + q).openConnection();
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	/** 注册一个会员, 返回其 memberId */
	protected static String member(String phone, String password, String name) throws Exception {
		api("register.do", "phone", phone, "password", password, "memberName", name, "memberSex", "0");
		return api("login.do", "phone", phone, "password", password).getAsJsonObject("data").get("memberId").getAsString();
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idle();
		return c.get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** 打开 activity 刚启动的界面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
		return start(expected, next);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等后台请求回到主线程 */
	protected static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** 等所有在途请求结束 */
	protected static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	protected static void click(Activity a, int id) throws Exception {
		View v = a.findViewById(id);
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

	/** 界面上可见的内容: id、类型与文字 */
	protected static String describe(View v) {
		StringBuilder out = new StringBuilder();
		describe(v, "", out);
		return out.toString();
	}

	private static void describe(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			out.append(indent).append(v.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
					.append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
			indent += "  ";
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), indent, out);
		}
	}
}
