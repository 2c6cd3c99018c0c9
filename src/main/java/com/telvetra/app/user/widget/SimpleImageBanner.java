/*
 * A banner that makes one center-cropped, full-size ImageView for each BannerItem and loads its
 * imgUrl with Glide, showing a gray placeholder until the image arrives. It also writes the
 * current item's title into the indicator bar's TextView.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.flyco.widget.BannerItem;

/**
 * 图片轮播条: each page is the item's image (imgUrl), the bottom bar shows its title.
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {

	public SimpleImageBanner(Context context) {
		super(context);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View onCreateItemView(int position) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// position indexes the base class's mDatas directly, so it must lie within that list.
		BannerItem item = mDatas.get(position);
		Glide.with(mContext).load(item.imgUrl).placeholder(android.R.color.darker_gray).into(iv);
		return iv;
	}

	@Override
	public void onTitleSlect(TextView tv, int position) {
		// Sets only the title text; other item fields are not shown in the bar.
		tv.setText(mDatas.get(position).title);
	}
}
