package com.telvetra.app.qlearn.modles;

import com.telvetra.app.user.db.MyClassBean;

import java.util.ArrayList;

/**
 * One page of the growth tree: the student (or the class) and its records.
 */
public class GrowTreeInfo {

	public PersonBean studentInfo;

	public MyClassBean classInfo;

	private ArrayList<TreeInfo> detail;

	public ArrayList<TreeInfo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<TreeInfo> detail) {
		this.detail = detail;
	}
}
