/*
 * Holds one growth record as Gson reads it, matching JSON keys to the private field names. id,
 * fname (the category), score and create_time are text with getter and setter pairs, and picInfo
 * holds the record's picture in several sizes.
 */
package com.telvetra.app.qlearn.modles;

/**
 * One growth record on the tree. fname is the category, F1..F5.
 */
public class TreeInfo {

	private String id;
	private String fname;
	private String score;
	private String create_time;
	private String is_open;
	private String open_start_date;
	private String open_end_date;

	public MediaInfo picInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public void setOpen_start_date(String open_start_date) {
		this.open_start_date = open_start_date;
	}

	public void setOpen_end_date(String open_end_date) {
		this.open_end_date = open_end_date;
	}
}
