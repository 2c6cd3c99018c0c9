package com.telvetra.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView。
 * Its own header is added first, so it is row 0 (callers use position-1); the footer is
 * "加载更多" and shows only while loading is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private TextView mHeaderText, mFooterText;
	private int mHeaderHeight; // 触发刷新的高度
	private int mHeaderVisible = 0;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = false;
	private boolean mRefreshing = false, mLoading = false;
	private String mRefreshTime;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// header: a wrapper whose text child changes height while pulling
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		// footer
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setText("加载更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderVisible(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mLoading = false;
		mFooterText.setText("加载更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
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
		mHeaderVisible = Math.max(0, height);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		lp.height = mHeaderVisible;
		mHeaderText.setLayoutParams(lp);
		updateHeaderText();
	}

	private void updateHeaderText() {
		String state = mRefreshing ? "正在刷新..." : (mHeaderVisible > mHeaderHeight ? "松开刷新" : "下拉刷新");
		if (mRefreshTime != null) {
			state += "\n最近更新: " + mRefreshTime;
		}
		mHeaderText.setText(state);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderVisible > 0 || deltaY > 0)) {
				setHeaderVisible(mHeaderVisible + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mRefreshing && mHeaderVisible > 0) {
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
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时自动加载
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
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
