/*
 * Builds GET query strings for the request helpers, URL-encoding each value.
 */
package com.telvetra.app.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ParamsUtils {

	/**
	 * 拼接请求: path?key=value&key=value, 值按 UTF-8 编码, null 作为空值发送。
	 */
	public static String buildParams(String path, HashMap<String, Object> params) {
		StringBuilder sb = new StringBuilder(path);
		// '?' goes before the first pair and '&' before each later one; an empty map returns path
		// unchanged.
		char separator = '?';
		// Pairs follow HashMap iteration order, not insertion order, and keys are not encoded. For
		// example, ("list", {token: "a b"}) gives "list?token=a+b".
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			sb.append(separator).append(entry.getKey()).append('=')
					.append(encode(value == null ? "" : String.valueOf(value)));
			separator = '&';
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this raw fallback is not reached
			// in practice.
			return value;
		}
	}
}
