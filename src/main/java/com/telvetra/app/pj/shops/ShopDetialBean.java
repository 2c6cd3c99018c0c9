/*
 * Serializable model of a shop good's details, filled by Gson from the detail response, so its
 * field names must match the JSON keys. ShopDetialActivity passes instances to BuyNowActivity as
 * an intent extra.
 */
package com.telvetra.app.pj.shops;

import com.google.gson.Gson;
import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShopDetialBean implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	/** 字段名与接口返回的JSON键一致，由Gson解析 */
	public String shangpin_id;
	public ArrayList<Tupian> tupian;
	public int goumaishu;
	public String shuliang;
	public MediaInfo fileurl;
	public String danjia;
	public String mingcheng;
	public String kucun;
	public String fenlei;
	public String yunfei;
	public int pingjiashu;
	public int ziyoupinpai;
	
	
	/**
	 * Returns null for null input. Otherwise it converts the JSONObject back to a string and lets
	 * Gson map it onto a new instance.
	 */
	public static ShopDetialBean fromJson( JSONObject json ){
		if ( json!=null ) {
			return new Gson().fromJson(json.toString(), ShopDetialBean.class) ;
		}
		return null;
	}
	
	public class Tupian implements Serializable {
		public String shangpin_id;
		public MediaInfo fileurl;
	}

}
