/*
 * Holds a school's name and id, and has no fromJson of its own.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class USchoolInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String name;
	
	public String id;
}
