/*
 * A flat, serializable record of one child of a parent. It is built from a server ChildInfo by
 * copying student, class, grade, school and avatar fields into public columns, and it is one of
 * the entity types registered with cupboard.
 */
package com.telvetra.app.user.db;

import com.telvetra.app.qlearn.modles.ChildInfo;

import java.io.Serializable;

/**
 * Cupboard entity: one child of the signed-in parent, with the child's class, grade and school.
 */
public class ChildBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The row id column; fromChildInfo leaves it null.
	 */
	public Long _id;

	public String parent_id;
	public String child_id;
	public String id_code;
	public String im_user_id;  //环信ID
	public String name;
	public String nickname;
	public String mobile;

	public String class_id;
	public String class_name;
	public String grade_id;
	public String grade_name;
	public String school_id;
	public String school_name;

	public String avatar_00;
	public String avatar_01;
	public String avatar_02;
	public String avatar_03;

	/** 服务器返回的孩子(学生及其班级)存为本地记录; id_code 总是存空 */
	public static ChildBean fromChildInfo(String parentId, ChildInfo child) {
		// The nested objects are used without any check: studentInfo with its avatarInfo, and
		// classInfo with its grade and school. All of them must be present in the input.
		ChildBean dbChild = new ChildBean();
		dbChild.parent_id = parentId;
		dbChild.child_id = child.studentInfo.id;
		dbChild.id_code = "";
		dbChild.im_user_id = child.studentInfo.im_user_id;
		dbChild.name = child.studentInfo.name;
		dbChild.nickname = child.studentInfo.nickname;
		dbChild.mobile = child.studentInfo.mobile;
		// class_id takes the class's class_manager_id value, not another id field.
		dbChild.class_id = child.classInfo.class_manager_id;
		dbChild.class_name = child.classInfo.name;
		dbChild.grade_id = child.classInfo.get_gradeInof.id;
		dbChild.grade_name = child.classInfo.get_gradeInof.name;
		dbChild.school_id = child.classInfo.schoolInfo.id;
		dbChild.school_name = child.classInfo.schoolInfo.name;
		dbChild.avatar_00 = child.studentInfo.avatarInfo.fileurl_00;
		dbChild.avatar_01 = child.studentInfo.avatarInfo.fileurl_01;
		dbChild.avatar_02 = child.studentInfo.avatarInfo.fileurl_02;
		dbChild.avatar_03 = child.studentInfo.avatarInfo.fileurl_03;
		return dbChild;
	}
}
