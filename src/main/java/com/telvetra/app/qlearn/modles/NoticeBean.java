/*
 * Holds one notice. fromJson fills it through Gson, or returns null when the JSONObject is null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;

	public MediaInfo fileurl;

	public String name;

	public String title;

	public String content;

	/**
	 * Gson builds the object with the no-argument constructor, so defaults such as "0" here and
	 * "n" on read_st remain when the JSON has no such key.
	 */
	public String flower_count = "0";

	public String create_time;

	public String week;

	public String read_st = "n";
	
	public String im_user_id ;
	
	public String user_id ;
	
	public String nickname ;
	
	public String commentCount = "0";

	public static NoticeBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), NoticeBean.class)
				: null;
	}
}
