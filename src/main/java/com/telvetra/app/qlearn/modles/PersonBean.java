/*
 * Describes a person with avatar, contact data, user type and a list of SchoolInfo entries.
 * fromJson builds it from a JSONObject through Gson, or returns null for null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;

	public AvatarInfo avatarInfo;

	public String name;

	public String nickname;
	public String sex;

	public String mobile;
	public String concern;
	public String flower_count;
	
	public ArrayList<SchoolInfo> school_info;
	
	public String user_type ; //用户类型
	
	public String im_user_id;
	
	/**
	 * Both flags stay false unless the JSON has a key with the same name or code sets them.
	 */
	public boolean isChecked = false ;  //是否选中 默认false
	
	public boolean isLived = false ;//接口返回此老师是否上课  默认false
	
	public static PersonBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), PersonBean.class)
				: null;
	}
}
