/*
 * Holds a status string and its count, both kept as text.
 */
package com.telvetra.app.qlearn.modles;

public class CompanyStatisticsInfo {
	

	public String status ;
	public String count ;
}
