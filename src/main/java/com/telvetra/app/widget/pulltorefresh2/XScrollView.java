package com.telvetra.app.widget.pulltorefresh2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ScrollView: header, the content given to setView, footer.
 * Declare it without children in XML; setView puts the content inside.
 */
public class XScrollView extends ScrollView {

	private static final float OFFSET_RADIO = 1.8f;

	private IXScrollViewListener mListener;
	private LinearLayout mLayout;
	private FrameLayout mContent;
	private TextView mHeaderText, mFooterText;
	private int mHeaderHeight;
	private int mHeaderVisible = 0;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = false, mEnableAutoLoad = false;
	private boolean mRefreshing = false, mLoading = false;
	private String mRefreshTime;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mLayout.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mContent = new FrameLayout(context);
		mLayout.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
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
		mLayout.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addView(mLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 设置内容 */
	public void setView(View content) {
		mContent.removeAllViews();
		if (content != null) {
			mContent.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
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

	/** 滚动到底部时自动加载 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
		mListener = l;
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeaderText();
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderVisible(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("加载更多");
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
			if (mEnablePullRefresh && !mRefreshing && getScrollY() == 0
					&& (mHeaderVisible > 0 || deltaY > 0)) {
				setHeaderVisible(mHeaderVisible + (int) (deltaY / OFFSET_RADIO));
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mRefreshing && mHeaderVisible > 0) {
				if (mHeaderVisible > mHeaderHeight) {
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
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滚动到底部
		if (mEnableAutoLoad && t > oldt && t + getHeight() >= mLayout.getHeight()) {
			startLoadMore();
		}
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
