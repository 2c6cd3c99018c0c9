package com.telvetra.app.pj.shops;

import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;

/**
 * Gson model of one virtual prize, carried to ShopDetialActivity as an extra.
 */
public class FictitiousShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String credits;  // 兑换所需积分

	public String title;

	public MediaInfo fileurl;
}
