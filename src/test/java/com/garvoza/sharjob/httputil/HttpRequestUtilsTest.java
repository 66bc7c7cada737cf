/*
 * Runs HttpRequestUtils against a JDK HttpServer on a free loopback port and points the app at it
 * through the sharjob.server system property. serve() records each request's path, query and form
 * body into fields. Handler copies whichever callbacks arrive into other fields. await() pumps the
 * Robolectric main looper until those fields show an outcome. Tests then check where parameters
 * travelled and which callback fired. tearDown stops the server and clears the property so no test
 * reaches another's server.
 */
package com.garvoza.sharjob.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

// HttpRequestUtils 经 sharjob.server 指向本机服务器: 成功与失败都回到 JsonHttpHandler
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {
	private HttpServer server;
	/**
	 * Path plus "?" plus raw query; a URL with no query gives a string ending in "?null", since
	 * getQuery() returns null.
	 */
	private String query;
	/**
	 * Raw URL-encoded request body of the last request; it is empty when the request carries no
	 * body.
	 */
	private String form;
	private JSONObject json;
	private Throwable error;
	/**
	 * Set by finish(); await() waits for it together with a response or error, so a test making a
	 * second request must reset it first.
	 */
	private boolean finished;

	/**
	 * Records outcomes in the test's fields instead of acting on them; a JSON array reply reaches
	 * the empty array overload and leaves json null.
	 */
	private class Handler extends HttpHandlerUtil.JsonHttpHandler {
		Handler() {
			super(RuntimeEnvironment.getApplication());
		}
		@Override public void start() {}
		@Override public void finish() { finished = true; }
		@Override public void success(JSONObject response) { json = response; }
		@Override public void success(JSONArray response) {}
		@Override public void fail(Throwable throwable) { error = throwable; }
		@Override public void successAfter() {}
	}

	private void serve(int code, String body) throws Exception {
		// Port 0 lets the OS choose a free port, read back below for the property; a backlog of 0
		// means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One catch-all context answers every path with the same status and body, recording what
		// came in first.
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
			form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] bytes = body.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			// The length sent is the UTF-8 byte count, not the character count, so multi-byte
			// characters in the body are not cut off.
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
		});
		server.start();
		System.setProperty("sharjob.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	private void login() throws Exception {
		RequestParams params = new RequestParams();
		params.put("phone", "13800000000");
		params.put("password", "secret");
		new HttpRequestUtils(RuntimeEnvironment.getApplication()).login(params, new Handler());
		await();
	}

	private void await() throws Exception {
		// loopj 在后台线程解析 JSON, finish 可能先于 success/fail 到达
		for (int i = 0; i < 500 && (json == null && error == null || !finished); i++) {
			// Idling the main looper runs the callbacks queued for the main thread, where the
			// handler methods are delivered.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Only finish is asserted here; each test checks json or error itself, since a timeout can
		// end the loop after finish with no outcome.
		assertTrue(finished);
	}

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		// Clearing the property keeps a later test from sending requests to this stopped server's
		// port.
		System.clearProperty("sharjob.server");
	}

	@Test
	public void requestReachesLocalServerAndSucceeds() throws Exception {
		serve(200, "{\"status\":200,\"message\":\"ok\"}");
		login();
		assertTrue(query.startsWith("/rest/api/member/login.do?"));
		// 密码在 POST 请求体里, 不在 URL 上
		assertTrue(form.contains("phone=13800000000") && form.contains("password=secret"));
		assertFalse(query.contains("secret"));
		assertNotNull(json);
		assertEquals(200, json.getInt("status"));
		assertNull(error);
	}

	@Test
	public void changedPasswordsGoInBody() throws Exception {
		serve(200, "{\"status\":200,\"message\":\"ok\"}");
		RequestParams params = new RequestParams();
		params.put("oldPassword", "old111");
		params.put("newPassword", "new222");
		new HttpRequestUtils(RuntimeEnvironment.getApplication()).changePassword(params, new Handler());
		await();
		// This endpoint has no ".do" suffix, unlike login and forget, so the prefix pins the exact
		// path.
		assertTrue(query.startsWith("/rest/api/member/changePassword?"));
		assertTrue(form.contains("oldPassword=old111") && form.contains("newPassword=new222"));
		assertFalse(query.contains("old111") || query.contains("new222"));
		// 忘记密码时设的新密码也一样
		finished = false;
		// The same params, still holding oldPassword, are reused; only newPassword is checked for
		// this endpoint.
		new HttpRequestUtils(RuntimeEnvironment.getApplication()).resettingPassword(params, new Handler());
		await();
		assertTrue(query.startsWith("/rest/api/member/forget.do?"));
		assertTrue(form.contains("newPassword=new222"));
		assertFalse(query.contains("new222"));
	}

	@Test
	public void serverErrorGoesToFail() throws Exception {
		// Even with a parseable JSON body, an HTTP 500 reply must land in fail and leave json
		// null.
		serve(500, "{}");
		login();
		assertNotNull(error);
		assertNull(json);
	}

	@Test
	public void refusedConnectionGoesToFail() throws Exception {
		int port;
		// Binding and at once closing a socket yields a port with nothing listening on it, so the
		// connection below is refused.
		try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
		System.setProperty("sharjob.server", "http://127.0.0.1:" + port);
		login();
		assertNotNull(error);
		assertNull(json);
	}
}
