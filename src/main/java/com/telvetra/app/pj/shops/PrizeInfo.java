/*
 * Serializable record holding an id, a title and a MediaInfo under fileurl.
 */
package com.telvetra.app.pj.shops;

import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;

public class PrizeInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public MediaInfo fileurl;
	public String title;
	

}
