package com.telvetra.app.pj.shops;

/**
 * One line of an order. Filled by setters or by Gson, so the field names are the JSON keys.
 */
public class OrderDetailBean {

	private int mingxi_id;
	private int dingdan_id;
	private int shangpin_id;
	private double danjia;  // 单价
	private int shuliang;  // 数量
	private double heji;  // 合计
	private String mingxi_zhangtai;
	private String tuihuo_zhuangtai;  // 退货状态
	private GoodsInfo shangpin_xq;  // 商品详情

	public void setMingxi_id(int mingxi_id) {
		this.mingxi_id = mingxi_id;
	}

	public void setDingdan_id(int dingdan_id) {
		this.dingdan_id = dingdan_id;
	}

	public void setShangpin_id(int shangpin_id) {
		this.shangpin_id = shangpin_id;
	}

	public void setDanjia(double danjia) {
		this.danjia = danjia;
	}

	public int getShuliang() {
		return shuliang;
	}

	public void setShuliang(int shuliang) {
		this.shuliang = shuliang;
	}

	public void setHeji(double heji) {
		this.heji = heji;
	}

	public void setMingxi_zhangtai(String mingxi_zhangtai) {
		this.mingxi_zhangtai = mingxi_zhangtai;
	}

	public void setTuihuo_zhuangtai(String tuihuo_zhuangtai) {
		this.tuihuo_zhuangtai = tuihuo_zhuangtai;
	}

	public GoodsInfo getShangpin_xq() {
		return shangpin_xq;
	}

	public void setShangpin_xq(GoodsInfo shangpin_xq) {
		this.shangpin_xq = shangpin_xq;
	}
}
