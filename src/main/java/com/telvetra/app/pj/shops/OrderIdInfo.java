package com.telvetra.app.pj.shops;

/**
 * Gson model of a newly made order: its id, number and amount.
 */
public class OrderIdInfo {

	public String dingdan_id;

	public String dingdanhao;

	public String zongji;
}
