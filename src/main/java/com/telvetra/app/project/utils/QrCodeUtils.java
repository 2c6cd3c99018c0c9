package com.telvetra.app.project.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * Builds the text held by a QR code card, as JSON, e.g.
 * {"action":"add_friend","user":"im_user","extra1":"","extra2":""}.
 */
public class QrCodeUtils {

	public static String buildQrCode(String action, String imUser,
			String extra1, String extra2) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("action", action);
		map.put("user", imUser);
		map.put("extra1", extra1);
		map.put("extra2", extra2);
		return new Gson().toJson(map);
	}
}
