/*
 * Holds one record entry from JSON: pictures, text, tag, score, visibility, place, class and grade
 * names, and the student's PersonBean. It also holds the scoring window and report status.
 * fromJson builds it through Gson and returns null for a null JSONObject.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class RecordDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<RecordFile> pics;

	public String fname;

	/**
	 * tkey and tvalue are read as two separate JSON arrays, and nothing here checks that their
	 * lengths match.
	 */
	public String[] tkey;

	public String[] tvalue;
	public String content;
	public String tag;
	public String score;
	public String visibility;
	public String create_time;
	public String id;
	public String clickLike;
	public String grow_type;
	public String address;
	public String classname;
	public String gradename;
	public String sname;
	public PersonBean studentInfo;
	public String is_open;
	public String open_start_date;  //打分开始时间
	public String open_end_date;  //打分结束时间
	public String report_status;   //评语状态
	
	public String class_manager_id ;

	public static RecordDetailBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(),
				RecordDetailBean.class) : null;
	}
}
