/*
 * Holds one name/value pair, built either through the constructor or by fromJson. fromJson turns
 * the JSONObject back into text and lets Gson map keys with matching names onto the two fields; it
 * returns null for null input.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class ClassRoomCommentStatisticsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String value;
	
	public ClassRoomCommentStatisticsEntity(String name , String value){
		this.name = name;
		this.value = value;
	}
	
	public static ClassRoomCommentStatisticsEntity fromJson(JSONObject ob){
		return ob != null ? new Gson().fromJson(ob.toString(), ClassRoomCommentStatisticsEntity.class) : null;
	}
}
