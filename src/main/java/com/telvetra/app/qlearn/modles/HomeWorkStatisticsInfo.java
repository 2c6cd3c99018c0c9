package com.telvetra.app.qlearn.modles;

/**
 * Gson model of one homework statistics item, shaped like CompanyStatisticsInfo.
 */
public class HomeWorkStatisticsInfo {

	public String status;
	public String count;
}
