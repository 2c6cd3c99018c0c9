/*
 * Stores the signed-in session in one private SharedPreferences file named by the caller. Each
 * getter and setter pair maps to one fixed string key, and clearSharedPreferences wipes every key
 * at once for logout.
 */
package com.telvetra.app.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户登录信息的保存: token、用户、当前孩子及其班级、学校。
 */
public class SharePreferenceUtil {

	private SharedPreferences mSp;

	public SharePreferenceUtil(Context context, String name) {
		mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as an empty string, so callers should test for emptiness.
	 */
	private String get(String key) {
		return mSp.getString(key, "");
	}

	private void set(String key, String value) {
		// commit writes synchronously on the calling thread, and each setter opens its own editor,
		// so setting several values costs one disk write per value.
		mSp.edit().putString(key, value).commit();
	}

	public String getToken() { return get("token"); }
	public void setToken(String token) { set("token", token); }

	public String getUserId() { return get("user_id"); }
	public void setUserId(String userId) { set("user_id", userId); }

	public String getUserType() { return get("user_type"); }
	public void setUserType(String userType) { set("user_type", userType); }

	public String getCurrentChildId() { return get("child_id"); }
	public void setCurrentChildId(String childId) { set("child_id", childId); }

	public String getCurrentChildName() { return get("child_name"); }
	/**
	 * The setter's name lacks "Current", unlike getCurrentChildName, but both use the key
	 * child_name.
	 */
	public void setChildName(String childName) { set("child_name", childName); }

	public String getChildClassId() { return get("child_class_id"); }
	public void setChildClassId(String classId) { set("child_class_id", classId); }

	public String getChildGradeId() { return get("child_grade_id"); }
	public void setChildGradeId(String gradeId) { set("child_grade_id", gradeId); }

	public String getChildSchoolId() { return get("child_school_id"); }
	public void setChildSchoolId(String schoolId) { set("child_school_id", schoolId); }

	public String getClassName() { return get("class_name"); }
	public void setClassName(String className) { set("class_name", className); }

	public String getSchoolName() { return get("school_name"); }
	public void setSchoolName(String schoolName) { set("school_name", schoolName); }

	/** 注销: 清除全部登录信息 */
	public void clearSharedPreferences() {
		mSp.edit().clear().commit();
	}
}
