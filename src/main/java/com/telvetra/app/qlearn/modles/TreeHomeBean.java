package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Gson model of the growth tree home: counts per category, companion count and mood.
 */
public class TreeHomeBean {

	public String F1count;

	public String F2count;

	public String F3count;

	public String F4count;

	public String F5count;

	public String peibancount;  //陪伴次数

	public String feeling;  // "cry" 或 "smile"

	public static TreeHomeBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), TreeHomeBean.class)
				: null;
	}
}
