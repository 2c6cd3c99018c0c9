/* Stand-in for FlycoBanner (com.flyco.banner): a small working banner, only what this app uses. Not the real library. */
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

/** A banner whose indicator is a row of dots, the current one white. */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

	private List<View> mIndicatorViews = new ArrayList<View>();
	private Class<? extends BaseAnimator> mSelectAnimClass;
	private Class<? extends BaseAnimator> mUnselectAnimClass;
	private int mLastPosition = -1;

	public BaseIndicatorBanner(Context context) {
		super(context);
	}

	public BaseIndicatorBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
		mSelectAnimClass = selectAnimClass;
		return self();
	}

	public T setUnselectAnimClass(Class<? extends BaseAnimator> unselectAnimClass) {
		mUnselectAnimClass = unselectAnimClass;
		return self();
	}

	@Override
	public View onCreateIndicator() {
		int size = (int) (6 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		mIndicatorViews.clear();
		mLastPosition = -1;
		for (int i = 0; i < mDatas.size(); i++) {
			View dot = new View(mContext);
			dot.setBackground(dot(Color.parseColor("#88FFFFFF")));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size;
			row.addView(dot, lp);
			mIndicatorViews.add(dot);
		}
		return row;
	}

	@Override
	public void setCurrentIndicator(int position) {
		if (position < 0 || position >= mIndicatorViews.size()) {
			return;
		}
		for (int i = 0; i < mIndicatorViews.size(); i++) {
			mIndicatorViews.get(i).setBackground(dot(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF")));
		}
		if (mLastPosition >= 0 && mLastPosition != position && mLastPosition < mIndicatorViews.size()) {
			play(mUnselectAnimClass, mIndicatorViews.get(mLastPosition));
		}
		play(mSelectAnimClass, mIndicatorViews.get(position));
		mLastPosition = position;
	}

	private static GradientDrawable dot(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(color);
		return d;
	}

	private static void play(Class<? extends BaseAnimator> animClass, View view) {
		if (animClass == null) {
			return;
		}
		try {
			animClass.getDeclaredConstructor().newInstance().playOn(view);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
