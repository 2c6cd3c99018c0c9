/* Stand-in for FlycoBanner (com.flyco.banner): a small working banner, only what this app uses. Not the real library. */
package com.flyco.widget;

/** One banner page: an image address and a title. */
public class BannerItem {
	public String imgUrl;
	public String title;
}
