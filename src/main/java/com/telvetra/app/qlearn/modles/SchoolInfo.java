package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

/**
 * Serializable like the PersonBean that holds it, and it has no fromJson. It is filled only as an
 * element of PersonBean.school_info.
 */
public class SchoolInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String school_name;
	
	public String class_name;
	
	public String teacher_id ;

}
