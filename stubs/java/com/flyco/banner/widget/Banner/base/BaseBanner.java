/* Stand-in for FlycoBanner (com.flyco.banner): a small working banner, only what this app uses. Not the real library. */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of item views (from onCreateItemView) with a bottom bar holding the title (set by
 * onTitleSlect) and the indicator (from onCreateIndicator). After startScroll() it moves to the
 * next item every period seconds, the first move after delay seconds.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

	public interface OnItemClickL {
		void onItemClick(int position);
	}

	protected Context mContext;
	protected List<E> mDatas = new ArrayList<E>();
	protected int mCurrentPositon;
	protected long mDelay = 5;
	protected long mPeriod = 5;
	protected ViewPager mViewPager;
	protected TextView mTvTitle;
	protected LinearLayout mLlBottomBar;
	private OnItemClickL mOnItemClickL;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			if (mDatas.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
			}
			mHandler.postDelayed(this, mPeriod * 1000);
		}
	};

	public BaseBanner(Context context) {
		this(context, null);
	}

	public BaseBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		mLlBottomBar = new LinearLayout(context);
		mLlBottomBar.setOrientation(LinearLayout.HORIZONTAL);
		mLlBottomBar.setGravity(Gravity.CENTER_VERTICAL);
		mLlBottomBar.setBackgroundColor(Color.parseColor("#33000000"));
		mLlBottomBar.setPadding(pad, pad, pad, pad);
		mTvTitle = new TextView(context);
		mTvTitle.setTextColor(Color.WHITE);
		mTvTitle.setSingleLine(true);
		mLlBottomBar.addView(mTvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mLlBottomBar, barParams);

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPositon = position;
				onTitleSlect(mTvTitle, position);
				setCurrentIndicator(position);
			}
		});
	}

	/** The view of one item. */
	public abstract View onCreateItemView(int position);

	/** The indicator view, made after the source is set. */
	public abstract View onCreateIndicator();

	public abstract void setCurrentIndicator(int position);

	/** Shows the title of the item at position; nothing by default. */
	public void onTitleSlect(TextView tv, int position) {
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	/** Seconds before the first move. */
	public T setDelay(long delay) {
		mDelay = delay;
		return self();
	}

	/** Seconds between moves. */
	public T setPeriod(long period) {
		mPeriod = period;
		return self();
	}

	public T setSource(List<E> list) {
		mDatas = list == null ? new ArrayList<E>() : list;
		return self();
	}

	public void setOnItemClickL(OnItemClickL onItemClickL) {
		mOnItemClickL = onItemClickL;
	}

	/** Shows the source from its first item and starts moving through it. */
	public void startScroll() {
		mHandler.removeCallbacks(mScroll);
		mViewPager.setAdapter(new InnerAdapter());
		mCurrentPositon = 0;
		View indicator = onCreateIndicator();
		if (mLlBottomBar.getChildCount() > 1) {
			mLlBottomBar.removeViewAt(1);
		}
		if (indicator != null) {
			mLlBottomBar.addView(indicator);
		}
		if (mDatas.isEmpty()) {
			return;
		}
		onTitleSlect(mTvTitle, 0);
		setCurrentIndicator(0);
		mHandler.postDelayed(mScroll, mDelay * 1000);
	}

	public void pauseScroll() {
		mHandler.removeCallbacks(mScroll);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pauseScroll();
	}

	private class InnerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View item = onCreateItemView(position);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickL != null) {
						mOnItemClickL.onItemClick(position);
					}
				}
			});
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
