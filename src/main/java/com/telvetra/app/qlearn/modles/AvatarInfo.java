/*
 * Gson-mapped avatar with four file URL strings. fromJson turns an org.json object back into text
 * and lets Gson fill the fields by name, and returns null for null input.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Gson model of a user's avatar, in several sizes.
 */
public class AvatarInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileurl_00;

	public String fileurl_01;

	public String fileurl_02;

	public String fileurl_03;

	public static AvatarInfo fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), AvatarInfo.class)
				: null;
	}
}
