/*
 * Pairs a file url string with an AvatarInfo picture object.
 */
package com.telvetra.app.qlearn.modles;

public class TreePicInfo {

	public String fileurl;
	public AvatarInfo pic;

}
