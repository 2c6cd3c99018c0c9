/*
 * Holds one order: its totals, status and line items. Gson writes private fields directly and
 * skips the setters, so any logic added to a setter runs only on the setter path. Several fields
 * have a setter but no getter and can be read only from inside this class.
 */
package com.telvetra.app.pj.shops;

import java.util.List;

/**
 * One order. Filled by setters (getOrderList) or by Gson (getXuniOrderList), so the field
 * names are the JSON keys.
 */
public class OrderBean {

	/**
	 * Gson reads this into an int, so the JSON value must be a number.
	 */
	private int dingdan_id;  // 订单id
	private String dingdanhao;  // 订单号
	private int user_id;
	/**
	 * zongjia, yunfei and zongji are each stored as given; nothing here computes one from the
	 * others.
	 */
	private double zongjia;  // 总价
	private double yunfei;  // 运费
	private double zongji;  // 总计
	private String zhifulaiyuan;
	private String createtime;
	private String liuyan;
	private String endtime;
	/**
	 * A String, so status checks compare text such as "1", not numbers.
	 */
	private String zhuangtai;  // 1 待付款 ... 5 已完成
	private String obj_type;  // 0 现金, 其他 积分
	/**
	 * Null when the source has no dingdan_mx entry; getDingdan_mx then returns null.
	 */
	private List<OrderDetailBean> dingdan_mx;  // 订单明细

	public int getDingdan_id() {
		return dingdan_id;
	}

	public void setDingdan_id(int dingdan_id) {
		this.dingdan_id = dingdan_id;
	}

	public String getDingdanhao() {
		return dingdanhao;
	}

	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public double getZongjia() {
		return zongjia;
	}

	public void setZongjia(double zongjia) {
		this.zongjia = zongjia;
	}

	public void setYunfei(double yunfei) {
		this.yunfei = yunfei;
	}

	public double getZongji() {
		return zongji;
	}

	public void setZongji(double zongji) {
		this.zongji = zongji;
	}

	public void setZhifulaiyuan(String zhifulaiyuan) {
		this.zhifulaiyuan = zhifulaiyuan;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public List<OrderDetailBean> getDingdan_mx() {
		return dingdan_mx;
	}

	public void setDingdan_mx(List<OrderDetailBean> dingdan_mx) {
		this.dingdan_mx = dingdan_mx;
	}
}
