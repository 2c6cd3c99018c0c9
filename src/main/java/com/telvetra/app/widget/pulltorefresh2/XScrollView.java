/*
 * Gives a ScrollView the same pull-to-refresh and load-more behaviour through a
 * PullToRefreshHelper. Its single child is a vertical LinearLayout holding the helper's header, a
 * FrameLayout for the caller's content and the helper's footer. Touch events go to the helper
 * first, and scroll changes can start a load when the bottom is reached, but only after
 * setAutoLoadEnable(true).
 */
package com.telvetra.app.widget.pulltorefresh2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telvetra.app.widget.pulltorefresh.PullToRefreshHelper;
import com.telvetra.app.widget.pulltorefresh.XListView;

/**
 * 下拉刷新、上拉加载的ScrollView: header, the content given to setView, footer.
 * Declare it without children in XML; setView puts the content inside.
 */
public class XScrollView extends ScrollView {

	private PullToRefreshHelper mPull;
	/**
	 * The one direct child a ScrollView allows; its height is the full scrollable height used by
	 * the bottom check.
	 */
	private LinearLayout mLayout;
	/**
	 * Holder for the caller's view; setView swaps what is inside it, so the header and footer
	 * never move.
	 */
	private FrameLayout mContent;
	/**
	 * Off by default, so reaching the bottom loads nothing until a caller turns it on.
	 */
	private boolean mEnableAutoLoad = false;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPull = new PullToRefreshHelper(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(mPull.getHeaderView());
		mContent = new FrameLayout(context);
		// MATCH_PARENT width and WRAP_CONTENT height let the content grow downward and push the
		// footer below it.
		mLayout.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mLayout.addView(mPull.getFooterView());
		// Adding the layout here fills the one child slot, so children declared in XML would clash
		// with it.
		addView(mLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 设置内容 */
	public void setView(View content) {
		// Any earlier content is removed first; a null argument leaves the holder empty.
		mContent.removeAllViews();
		if (content != null) {
			mContent.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	/** 滚动到底部时自动加载 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setIXScrollViewListener(final IXScrollViewListener l) {
		// The helper only takes XListView's listener type, so an adapter forwards both calls; a
		// null listener is passed on as null instead of being wrapped.
		mPull.setListener(l == null ? null : new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				l.onRefresh();
			}

			@Override
			public void onLoadMore() {
				l.onLoadMore();
			}
		});
	}

	public void setRefreshTime(String time) {
		mPull.setRefreshTime(time);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees the event first, with "at top" meaning a scroll offset of 0; when it
		// returns true, ScrollView never gets the event.
		return mPull.onTouchEvent(ev, getScrollY() == 0) || super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滚动到底部
		if (mEnableAutoLoad && t > oldt && t + getHeight() >= mLayout.getHeight()) {
			mPull.startLoadMore();
		}
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
