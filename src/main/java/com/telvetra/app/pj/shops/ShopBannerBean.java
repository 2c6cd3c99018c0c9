package com.telvetra.app.pj.shops;

import com.google.gson.Gson;
import com.telvetra.app.qlearn.modles.MediaInfo;

import org.json.JSONObject;

/**
 * Gson model of one goods entry, used for the shop banners and the goods grid.
 */
public class ShopBannerBean {

	public String shangpin_id;

	public String mingcheng;  // 商品名称

	public String danjia;  // 单价

	public MediaInfo fileurl;

	public static ShopBannerBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(), ShopBannerBean.class)
				: null;
	}
}
