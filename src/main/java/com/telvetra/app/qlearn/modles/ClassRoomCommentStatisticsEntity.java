package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one name and value pair, both kept as the server's raw strings.
 */
public class ClassRoomCommentStatisticsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String value;
	
	public ClassRoomCommentStatisticsEntity(String name , String value){
		this.name = name;
		this.value = value;
	}
	
	/**
	 * The parsed type is SearchFriends, not this class, so callers receive a SearchFriends.
	 */
	public static SearchFriends fromJson(JSONObject ob){
		return ob != null ? new Gson().fromJson(ob.toString(), SearchFriends.class) : null;
	}
}
