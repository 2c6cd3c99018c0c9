/*
 * Plain holder for one address as the address list and form read it. Each field has a getter and a
 * setter, except the three id fields, which have only setters.
 */
package com.telvetra.app.qlearn.modles;

/**
 * One delivery address. changyong "1" marks the default address.
 */
public class AddressBean {

	/**
	 * Server id of the address; onSave sends it back as dizhi_id when editing.
	 */
	private String dizhi_id;
	/**
	 * The address detail text, edited in the form's dizhi field.
	 */
	private String dizhi;
	private String lianxidianhua;
	/**
	 * Kept as a string; showForm treats "1" as the default address and any other value as not.
	 */
	private String changyong;
	private String lianxiren;
	private String province_name;
	private String city_name;
	private String district_name;
	/**
	 * The province, city and district ids have no getters, so code here reads only the names.
	 */
	private String province_id;
	private String city_id;
	private String district_id;

	public String getDizhi_id() {
		return dizhi_id;
	}

	public void setDizhi_id(String dizhi_id) {
		this.dizhi_id = dizhi_id;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getLianxidianhua() {
		return lianxidianhua;
	}

	public void setLianxidianhua(String lianxidianhua) {
		this.lianxidianhua = lianxidianhua;
	}

	public String getChangyong() {
		return changyong;
	}

	public void setChangyong(String changyong) {
		this.changyong = changyong;
	}

	public String getLianxiren() {
		return lianxiren;
	}

	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
}
