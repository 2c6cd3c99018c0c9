package com.telvetra.app.modle.bean;

import java.io.Serializable;

/**
 * A place picked on the map: coordinates and address text (result of BMapActivity).
 */
public class BMapAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private double lat;

	private double lng;

	private String BMapAdress;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getBMapAdress() {
		return BMapAdress;
	}

	public void setBMapAdress(String bMapAdress) {
		BMapAdress = bMapAdress;
	}
}
