/*
 * Adapts loopj response callbacks into simpler abstract hooks that screens implement. start and
 * finish wrap each request, and success receives the body. fail always gets a non-null Throwable,
 * because every failure overload passes through makeError. JsonHttpHandler hands over a parsed
 * JSONObject or JSONArray and then calls successAfter; AsyHttpHandler turns the raw bytes into a
 * String.
 */
package com.garvoza.sharjob.httputil;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求回调：把loopj的回调转成start/finish/success/fail
 */
public class HttpHandlerUtil {

	// loopj没有给出异常时，按状态码生成一个
	private static Throwable makeError(Throwable error, int statusCode) {
		// The library's exception is returned unchanged when there is one; otherwise a status of
		// 0, for example, gives a Throwable whose message ends in "(0)".
		if (error != null) {
			return error;
		}
		return new Throwable("网络请求失败(" + statusCode + ")");
	}

	/**
	 * JSON请求回调
	 */
	public static abstract class JsonHttpHandler extends JsonHttpResponseHandler {
		protected Context mContext;

		public JsonHttpHandler(Context context) {
			super();
			this.mContext = context;
		}

		public abstract void start();

		public abstract void finish();

		public abstract void success(JSONObject response);

		public abstract void success(JSONArray response);

		public abstract void fail(Throwable error);

		public abstract void successAfter();

		@Override
		public void onStart() {
			start();
		}

		@Override
		public void onFinish() {
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// successAfter runs only after the typed success hook returns, so it suits shared
			// follow-up work; failures never reach it.
			success(response);
			successAfter();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
			success(response);
			successAfter();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// All three failure overloads drop the error body, so only the exception or the status
			// code reaches fail.
			fail(makeError(throwable, statusCode));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			fail(makeError(throwable, statusCode));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			fail(makeError(throwable, statusCode));
		}
	}

	/**
	 * 普通请求回调（返回字节转成字符串）
	 */
	public static abstract class AsyHttpHandler extends AsyncHttpResponseHandler {

		public abstract void start();

		public abstract void finish();

		public abstract void success(String msg);

		public abstract void fail(Throwable error);

		@Override
		public void onStart() {
			start();
		}

		@Override
		public void onFinish() {
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A null body becomes an empty string, so success never receives null; the bytes are
			// decoded with the platform default charset.
			success(responseBody == null ? "" : new String(responseBody));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			fail(makeError(error, statusCode));
		}
	}
}
