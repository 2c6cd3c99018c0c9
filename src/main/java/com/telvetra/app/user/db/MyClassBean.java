package com.telvetra.app.user.db;

/**
 * Cupboard entity: one class with its picture.
 */
public class MyClassBean {

	public Long _id;

	public String class_id;

	public String class_name;

	public String class_avatr;  // 班级头像
}
