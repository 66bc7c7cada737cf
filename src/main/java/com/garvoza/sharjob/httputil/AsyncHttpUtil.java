/*
 * Sends asynchronous GET and POST requests through one static AsyncHttpClient that the whole app
 * shares. Callers pass a URL, RequestParams and a loopj response handler, and the result comes
 * back through that handler. The client is subclassed so that each request is built with its own
 * HttpContext.
 */
package com.garvoza.sharjob.httputil;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 异步网络请求：全局共用一个AsyncHttpClient
 */
public class AsyncHttpUtil {
	// 每个请求用自己的HttpContext（以共用的为父）：共用一个时，并发的请求会拿到别的请求已释放的连接而失败
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A child BasicHttpContext keeps attributes that one request sets local to that
			// request, while lookups still fall back to the shared parent.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.post(url, params, responseHandler);
	}
}
