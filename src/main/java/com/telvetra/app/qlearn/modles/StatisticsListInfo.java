/*
 * Holds one statistics row: a title, a time and the sender's PersonBean.
 */
package com.telvetra.app.qlearn.modles;

public class StatisticsListInfo {
	
	
	public String title ;   //  标题
	

	public String create_time ;   //操作时间
	
	public PersonBean from_userInfo ;   //发送人 

}
