package com.telvetra.app.qlearn.modles;

/**
 * Gson model of one pie chart slice: a title and its count as text.
 */
public class StatisticsInfo {

	public String count;

	public String title;
}
