/*
 * Sends GET and POST requests through one shared AsyncHttpClient, prefixing each relative path
 * with the server address. Each request gets a ResultHandler that turns the HTTP outcome into
 * SUCCESS or FAILED and calls the listener with the relative path and the response text. A 2xx
 * reply can still be FAILED when ResponseUtils rejects its body.
 */
package com.telvetra.app.network.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telvetra.app.project.contants.NetWorkApi;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 网络请求: 地址前加服务器地址, 结果在主线程回调。
 * 服务器地址取系统属性 qlearn.server, 默认 NetWorkApi.SERVER_IP。
 */
public class MyAsyncHttp {

	public enum RESULTCODE {
		SUCCESS, FAILED
	}

	/**
	 * request is the relative path as passed in, without the server prefix, so callers can tell
	 * replies apart.
	 */
	public interface AsyncCallBackListener {
		void onAsyncCallBack(RESULTCODE resuleCode, String request, String result);
	}

	// Each request gets its own HttpContext: with the client's one shared, requests running at
	// once read each other's connection from it and fail ("Connection has been shut down").
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(), uriRequest, contentType,
					responseHandler, context);
		}
	};

	public static String getServerUrl() {
		// Read on every call, so setting the property changes the server for later requests; when
		// it is unset, SERVER_IP is used.
		return System.getProperty("qlearn.server", NetWorkApi.SERVER_IP);
	}

	public static void get(Context context, String url, AsyncCallBackListener listener) {
		// url must already carry its query string, e.g. from ParamsUtils.buildParams; it is
		// appended to the server address as is.
		client.get(context, getServerUrl() + url, new ResultHandler(context, url, listener));
	}

	public static void postAvatar(Context context, RequestParams params, String url,
			AsyncCallBackListener listener) {
		// params form the POST body; the listener still gets only the relative path.
		client.post(context, getServerUrl() + url, params, new ResultHandler(context, url, listener));
	}

	/** errcode 为 0 时 SUCCESS; 其他情况 FAILED, result 为服务器返回的原文或连接失败的提示 */
	private static class ResultHandler extends AsyncHttpResponseHandler {

		private final Context context;
		private final String request;
		private final AsyncCallBackListener listener;

		ResultHandler(Context context, String request, AsyncCallBackListener listener) {
			this.context = context;
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// An empty body becomes "" and still goes through isOperationSuccess.
			String result = responseBody == null ? "" : new String(responseBody);
			// The listener is called without a null check, so every caller must pass one.
			listener.onAsyncCallBack(ResponseUtils.isOperationSuccess(context, result)
					? RESULTCODE.SUCCESS : RESULTCODE.FAILED, request, result);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// An error body from the server is passed on as is. With no body at all, as when the
			// connection fails, the fixed REQUEST_FAILED text is sent instead.
			String result = responseBody == null ? NetWorkApi.REQUEST_FAILED : new String(responseBody);
			listener.onAsyncCallBack(RESULTCODE.FAILED, request, result);
		}
	}
}
