package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/**
 * A small praise-and-comment action bar opens to the left of an anchor and is centred on it
 * vertically. The constructor measures the inflated content once, so its size is known before the
 * window is shown. showPopupWindow combines that size with the anchor's height to place the bar.
 * Before showing, it swaps the icon and label depending on whether the item is already praised.
 * onClick reports 1 for the praise button or 2 for the comment button and then closes the window.
 */
public class WxPraiseWindow extends PopupWindow implements OnClickListener {
	/**
	 * 视图布局
	 */
	private View conentView;

	private ClickWxListener listener;

	private ImageView praiseView;
	private TextView praiseTxt;
	
	public interface ClickWxListener {
		/** 1是赞 2是评论 */
		public void onWxClick(int position);
	}
	
	private int mShowMorePopupWindowWidth;
	private int mShowMorePopupWindowHeight;

	@SuppressLint("InflateParams")
	public WxPraiseWindow(Activity context, ClickWxListener listener) {
		this.listener = listener;
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop_wx_praise, null);
		this.setContentView(conentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// A spec of zero means UNSPECIFIED, so the content reports its natural size. The offsets
		// in showPopupWindow need this size, because the window has not been laid out yet.
		conentView.measure(0, 0);
		
		mShowMorePopupWindowWidth = conentView.getMeasuredWidth(); // 获取视图宽度
		mShowMorePopupWindowHeight = conentView.getMeasuredHeight(); // 获取视图高度

		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.setAnimationStyle(R.style.AnimationPreview);

		LinearLayout praiseButton = (LinearLayout) conentView
				.findViewById(R.id.btn_dianzan);
		LinearLayout commentButton = (LinearLayout) conentView
				.findViewById(R.id.btn_pinglun);
		praiseView = (ImageView) conentView
				.findViewById(R.id.praise_logo);
		praiseTxt = (TextView) conentView.findViewById(R.id.praise_txt);
		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent, boolean isPraised) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow

			if (isPraised) {
				praiseView.setImageResource(R.drawable.icon_wx_yizan);
				praiseTxt.setText("取消");
			}else {
				praiseView.setImageResource(R.drawable.icon_wx_zan);
				praiseTxt.setText("点赞");
			}
			
			int heightMoreBtnView = parent.getHeight(); // 获取“更多”按钮的高度
			// The x offset moves the window left by its full width plus 15 px, so it ends 15 px
			// left of the anchor's left edge. The y offset centres it on the anchor. Example: with
			// a popup height of 100 and an anchor height of 60, the window rises 80 px from the
			// anchor's bottom, which puts its centre 30 px above that bottom, at the anchor's
			// midpoint.
			this.showAsDropDown(parent, -(mShowMorePopupWindowWidth + 15),
					-(mShowMorePopupWindowHeight + heightMoreBtnView) / 2); // 控制显示的位置
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dianzan:
			listener.onWxClick(1);
			break;
		case R.id.btn_pinglun:
			listener.onWxClick(2);
			break;
		default:
			break;
		}
		// The listener is called with no null check. The window is made non-focusable before it is
		// dismissed.
		this.setFocusable(false);
		dismiss();
	}
}
