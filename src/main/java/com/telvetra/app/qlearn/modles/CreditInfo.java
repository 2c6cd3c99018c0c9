package com.telvetra.app.qlearn.modles;

/**
 * Gson model of one credit record. quantity is signed text, e.g. "5" or "-3".
 */
public class CreditInfo {

	public String description;

	public String quantity;

	public String create_time;
}
