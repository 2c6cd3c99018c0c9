/*
 * Adds pull-to-refresh and load-more to a ListView by handing the work to a PullToRefreshHelper,
 * which owns the header and footer views and the refresh and load state. The list puts those two
 * views around the adapter's rows, passes each touch event to the helper before ListView handles
 * it, and listens to its own scrolling so that stopping on the last row starts a load. The public
 * setters and stop methods just forward to the helper, so callers call stopRefresh or stopLoadMore
 * after their own data arrives.
 */
package com.telvetra.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView。
 * Its own header is added first, so it is row 0 (callers use position-1); the footer is
 * "加载更多" and shows only while loading is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Created in init before any other member uses it, so every forwarding method assumes it is
	 * non-null.
	 */
	private PullToRefreshHelper mPull;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPull = new PullToRefreshHelper(context);
		// Passing false for isSelectable keeps the header from being clicked or selected as a row,
		// and adding it first makes it adapter position 0.
		addHeaderView(mPull.getHeaderView(), null, false);
		addFooterView(mPull.getFooterView(), null, false);
		// The list listens to its own scrolling; ListView keeps only one OnScrollListener, so a
		// caller's setOnScrollListener would replace this one and auto-loading would stop.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.setListener(l);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mPull.setRefreshTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The second argument is true only while the header row is the first visible one; when the
		// helper returns true the list snaps back to position 0.
		if (mPull.onTouchEvent(ev, getFirstVisiblePosition() == 0)) {
			setSelection(0);
		}
		// The event always reaches ListView as well, so ordinary scrolling keeps working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时自动加载
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so with 10 data rows the count is 12 and
			// loading starts once position 11, the footer, is visible and scrolling has stopped.
			mPull.startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
