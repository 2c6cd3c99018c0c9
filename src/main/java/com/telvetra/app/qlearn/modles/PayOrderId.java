/*
 * Holds one payment order as strings, including the trade number, quantity, total fee and validity
 * dates. fromJson maps a JSONObject onto these fields through Gson and returns null for null
 * input.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class PayOrderId implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String type;
	public String student_id;
	public String out_trade_no;
	public String start_time;
	public String quantity;
	public String totalfee ;
	public String expiry_start_date ;
	public String expiry_end_date ;
	public String userid;
	
	public static PayOrderId fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), PayOrderId.class)
				: null;
	}
	

}
