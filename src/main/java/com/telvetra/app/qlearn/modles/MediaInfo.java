package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Gson model of one uploaded picture, in several sizes (02 = thumbnail, 03 = large).
 */
public class MediaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileurl_00;

	public String fileurl_01;

	public String fileurl_02;

	public String fileurl_03;

	public static MediaInfo fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), MediaInfo.class)
				: null;
	}
}
