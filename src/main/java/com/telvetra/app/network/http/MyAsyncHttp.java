package com.telvetra.app.network.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvetra.app.project.contants.NetWorkApi;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求: 地址前加服务器地址, 结果在主线程回调。
 * 服务器地址取系统属性 qlearn.server, 默认 NetWorkApi.SERVER_IP。
 */
public class MyAsyncHttp {

	public enum RESULTCODE {
		SUCCESS, FAILED
	}

	public interface AsyncCallBackListener {
		void onAsyncCallBack(RESULTCODE resuleCode, String request, String result);
	}

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static String getServerUrl() {
		return System.getProperty("qlearn.server", NetWorkApi.SERVER_IP);
	}

	public static void get(Context context, String url, AsyncCallBackListener listener) {
		client.get(context, getServerUrl() + url, new ResultHandler(context, url, listener));
	}

	public static void postAvatar(Context context, RequestParams params, String url,
			AsyncCallBackListener listener) {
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
			String result = responseBody == null ? "" : new String(responseBody);
			listener.onAsyncCallBack(ResponseUtils.isOperationErr(context, result)
					? RESULTCODE.SUCCESS : RESULTCODE.FAILED, request, result);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			String result = responseBody == null ? NetWorkApi.REQUEST_FAILED : new String(responseBody);
			listener.onAsyncCallBack(RESULTCODE.FAILED, request, result);
		}
	}
}
