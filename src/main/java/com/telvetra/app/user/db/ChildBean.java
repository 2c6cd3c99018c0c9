package com.telvetra.app.user.db;

import java.io.Serializable;

/**
 * Cupboard entity: one child of the signed-in parent, with the child's class, grade and school.
 */
public class ChildBean implements Serializable {

	private static final long serialVersionUID = 1L;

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
}
