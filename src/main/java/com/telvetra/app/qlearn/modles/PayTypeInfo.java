/*
 * Describes one purchasable package by id, description, period, price and quantity, all as
 * strings. It has no fromJson.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class PayTypeInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id ;   //套餐ID
	public String description ;  //描述
	public String period ;   //时间
	public String price ;   //价格
	public String quantity ;

	

}
