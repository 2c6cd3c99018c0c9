/*
 * Holds one friend search result, with the avatar kept as a plain url string rather than an
 * object. fromJson maps a JSONObject through Gson, or returns null for null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchFriends implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileurl;

	public String user_id;

	public String nickname;
	
	public String im_user_id ;

	public static SearchFriends fromJson(JSONObject object) {
		return object != null ? new Gson().fromJson(object.toString(),
				SearchFriends.class) : null;
	}
}
