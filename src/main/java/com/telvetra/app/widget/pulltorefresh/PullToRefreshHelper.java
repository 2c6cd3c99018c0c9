/*
 * Holds the pull-to-refresh header, the load-more footer and the touch state for a scrolling
 * widget. A widget using it adds getHeaderView and getFooterView and passes each touch with a flag
 * for whether its content is at the top. Dragging at the top grows the header by the drag divided
 * by 1.8. Releasing past the trigger height parks the header at that height and calls onRefresh;
 * releasing below it collapses the header. mRefreshing stays set until stopRefresh and mLoading
 * until stopLoadMore, which keeps a second refresh or load from starting while one runs.
 */
package com.telvetra.app.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载 shared by XListView and XScrollView: owns the header ("下拉刷新" text that
 * grows while pulling) and the "加载更多" footer, their state, and the touch decisions.
 */
public class PullToRefreshHelper {

	/**
	 * Damps the pull: 90px of finger travel adds 50px of header.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private XListView.IXListViewListener mListener;
	private final LinearLayout mHeader, mFooter;
	private final TextView mHeaderText, mFooterText;
	private final int mHeaderHeight; // 触发刷新的高度
	private int mHeaderVisible = 0;
	/**
	 * -1 means no touch is being tracked; it is set from the first event seen and reset by any
	 * action other than down or move.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = false;
	private boolean mRefreshing = false, mLoading = false;
	private String mRefreshTime;

	public PullToRefreshHelper(Context context) {
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// header and footer: wrappers whose text child changes height / visibility
		mHeader = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		// Starting at height 0 keeps the header hidden until setHeaderVisible grows it.
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mFooter = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setText("加载更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer text uses the same 60dp trigger height as its fixed height.
		mFooter.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
	}

	public View getHeaderView() {
		return mHeader;
	}

	public View getFooterView() {
		return mFooter;
	}

	public void setListener(XListView.IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderVisible(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing the loading flag here means a later footer click can start a load again, even
		// if no stopLoadMore came.
		mLoading = false;
		mFooterText.setText("加载更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderVisible(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeaderText();
	}

	private void setHeaderVisible(int height) {
		// Clamps negative heights, which an upward drag can produce, to 0.
		mHeaderVisible = Math.max(0, height);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		lp.height = mHeaderVisible;
		mHeaderText.setLayoutParams(lp);
		updateHeaderText();
	}

	private void updateHeaderText() {
		// With a 180px trigger, a 200px header reads 松开刷新 and a 150px header reads 下拉刷新; while
		// refreshing, the header shows 正在刷新... whatever its height.
		String state = mRefreshing ? "正在刷新..." : (mHeaderVisible > mHeaderHeight ? "松开刷新" : "下拉刷新");
		if (mRefreshTime != null) {
			state += "\n最近更新: " + mRefreshTime;
		}
		mHeaderText.setText(state);
	}

	public void startLoadMore() {
		// Skips the call when load is disabled or already running, so repeated footer clicks call
		// onLoadMore only once until stopLoadMore or setPullLoadEnable.
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** Follows a touch on the widget; true when this move pulled the header (contentAtTop: nothing scrolled off above). */
	public boolean onTouchEvent(MotionEvent ev, boolean contentAtTop) {
		// Handles a gesture whose down event never reached here, so the first move measures from a
		// real position instead of from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is showing, upward moves also land here and shrink it. Returning
			// true tells the caller this move was used by the header.
			if (mEnablePullRefresh && !mRefreshing && contentAtTop && (mHeaderVisible > 0 || deltaY > 0)) {
				setHeaderVisible(mHeaderVisible + (int) (deltaY / OFFSET_RADIO));
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mRefreshing && mHeaderVisible > 0) {
				// For example, with a 180px trigger, releasing at 200px starts a refresh and holds
				// the header at 180px, while releasing at 150px collapses it to 0.
				if (mHeaderVisible > mHeaderHeight) {
					// 松开刷新
					mRefreshing = true;
					setHeaderVisible(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderVisible(0);
				}
			}
			break;
		}
		return false;
	}
}
