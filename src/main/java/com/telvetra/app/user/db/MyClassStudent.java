package com.telvetra.app.user.db;

/**
 * Cupboard entity: one member of a class (rows are queried by class_id).
 */
public class MyClassStudent {

	public Long _id;

	public String class_id;
	public String class_name;

	public String student_id;
	public String student_id_code;
	public String student_name;
	public String student_nick;
	public String student_im_user_id;
	public String student_mobile;
	public String student_avatar;

	public boolean isActivate;  // 是否已激活

	public boolean isChecked;  // 列表中是否选中
}
