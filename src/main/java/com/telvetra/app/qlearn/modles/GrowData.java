package com.telvetra.app.qlearn.modles;

import com.google.gson.annotations.SerializedName;

/**
 * Grade and class values of one growth statistics item.
 */
public class GrowData {

	public String grade;

	@SerializedName("class")
	public String cls;
}
