package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Gson model of one comment. replay_userInfo (key spelled so by the server) is null when the
 * comment is not a reply.
 */
public class CommentBean {

	public PersonBean author_userInfo;

	public PersonBean replay_userInfo;

	public String create_time;

	public String content;

	public static CommentBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), CommentBean.class)
				: null;
	}
}
