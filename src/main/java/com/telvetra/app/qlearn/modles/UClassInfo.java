/*
 * Describes a class with its grade and school objects, manager id and grade id. fromJson fills it
 * through Gson, so the JSON key must read get_gradeInof exactly for the grade to be set.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class UClassInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public UGradeInfo get_gradeInof;

	public USchoolInfo schoolInfo;

	public String name;

	public String class_manager_id;

	public String grade_id;

	public static UClassInfo fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), UClassInfo.class)
				: null;
	}
}
