/*
 * Holds one goods record as public fields filled from JSON by Gson, and is Serializable.
 */
package com.telvetra.app.pj.shops;

import com.google.gson.Gson;
import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class GoodsInfo implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int selectedCount;  //商品数量
	public float danjia; // 单价
	public MediaInfo fileurl; // 商品主图的url
	public String mingcheng; // 商品名称
	public String fenlei;  //商品所属课程名
	public String num;
	public String zhuangtai;  // 1为上架状态
	public String class_manager_id;  //商品所属分类
	public String title;    // 商品名称
	public String id;  // 商品id
	public int pingjiashu;  //评价总数
	public int goumaishu;   //购买总数
	public int kucun;        //库存
	public String user_id;
	public float yunfei;
	public String zhichituihuo;
	public ArrayList<String> tupian;  // 商品图片 多张
	public String tuihuoguize;
	public String create_time;
	public String shoucangbiaoshi;
	public String obj_type;      //商品类型
	public String shangpin_id;
	public String credits;// 商品兑换积分
	public int ziyoupinpai;


	/**
	 * Turns the JSONObject back into text and lets Gson map its keys onto fields of the same name.
	 * A null object gives null, and keys with no matching field are ignored.
	 */
	public static GoodsInfo fromJson(JSONObject obj) {
		if (obj == null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(obj.toString(),GoodsInfo.class);
	}

}
