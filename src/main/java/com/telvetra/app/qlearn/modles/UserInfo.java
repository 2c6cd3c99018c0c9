/*
 * Holds a user's account data: token, ids, type fields, avatar, teacher counts, validity date and
 * a list of ChildInfo entries. Each ChildInfo pairs a student with a class. fromJson fills the
 * object through Gson and returns null for null input.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mobile;

	public String token;

	public String id;

	public String nickname;

	public String id_code;

	public String sex;

	public String type;

	public String user_type;

	public AvatarInfo avatarInfo;
	
	public String multiple_total;
	
	public String name ;
	
	public String im_user_id ;  //环信ID
	
	public String fans ;   //老师的粉丝数量

	public String follow ;  //老师的关注数量
	
	public String expiry_end_date ;  //老师个人的有效期

	public String peibancount ;  //老师的陪伴次数
	
	public List<ChildInfo> parentOwnStudent;

	public static UserInfo fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), UserInfo.class)
				: null;
	}
}
