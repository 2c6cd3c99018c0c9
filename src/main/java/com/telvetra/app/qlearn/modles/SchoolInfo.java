package com.telvetra.app.qlearn.modles;

/**
 * Not Serializable, and it has no fromJson. It is filled only as an element of
 * PersonBean.school_info.
 */
public class SchoolInfo {
	
	public String school_name;
	
	public String class_name;
	
	public String teacher_id ;

}
