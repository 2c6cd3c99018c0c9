/*
 * Pairs a student's PersonBean with the student's UClassInfo. fromJson returns null for a null
 * object; otherwise Gson fills both fields by key name.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class ChildInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public PersonBean studentInfo;

	public UClassInfo classInfo;
	
	public static ChildInfo fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), ChildInfo.class)
				: null;
	}
}
