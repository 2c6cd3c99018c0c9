/*
 * Shows a popup two thirds of the screen wide that lists the given children as a horizontally
 * scrolling row of avatar and name items, with a check mark on the child whose id matches the id
 * passed to showPopupWindow. The row is rebuilt each time the window is shown. Tapping an item
 * redraws the row with that child checked, hands the child to the listener and closes the window.
 * Showing dims the host activity window to half alpha, and onDismiss sets it back to full on every
 * way of closing. Calling showPopupWindow while the window is open closes it instead.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;

import java.util.List;

/**
 * 切换孩子的浮框
 * @ClassName: ChildrenWindow
 *
 */
public class ChildrenWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	private View conentView;
	private Activity mContext;

	private HorizontalScrollView hs;
	/**
	 * Single container for all item views, because a HorizontalScrollView accepts only one direct
	 * child.
	 */
	private LinearLayout mChildrenRow;

	/**
	 * Held by reference, so changes the caller makes to this list appear the next time the row is
	 * drawn.
	 */
	private List<ChildBean> myChildren;

	private ChildrenListener selectListener;

	public ChildrenWindow(Activity context, ChildrenListener selectListener, List<ChildBean> myChildren) {
		this.selectListener = selectListener;
		this.mContext = context;
		this.myChildren = myChildren;
		setOnDismissListener(this);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sets the popup width, e.g. a 1080 px wide display gives 1080 * 2 / 3 = 720 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置布局的参数
		conentView = inflater.inflate(R.layout.popwindow_children, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w * 2 / 3);
		// 设置弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

		hs = (HorizontalScrollView) conentView.findViewById(R.id.hs);

		mChildrenRow = new LinearLayout(mContext);
		// 设置layoutParam
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mChildrenRow.setLayoutParams(params);

		// Added once here; drawMyGridLayout later fills this row but never replaces it.
		hs.addView(mChildrenRow);
	}

	/**
	 * 设置我的添加的用户
	 * */
	private void drawMyGridLayout(String cuurentId) {
		// Clears the items from the previous draw so showing the window again, or tapping an item,
		// does not duplicate them.
		if (mChildrenRow.getChildCount() > 0) {
			mChildrenRow.removeAllViews();
		}
		for(int i=0;i<myChildren.size();i++){
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_avatr, null);

			CircularImage itemAvatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
			TextView itemName = (TextView) convertView.findViewById(R.id.mUserName);
			final ImageView checkMark = (ImageView) convertView.findViewById(R.id.mChecked);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			convertView.setLayoutParams(params);

			Glide.with(mContext).load(myChildren.get(i).avatar_02).dontAnimate()
					.placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv)
					.into(itemAvatar);
			itemName.setText(new StringBuilder().append(myChildren.get(i).name).toString());
			// cuurentId must not be null because equals is called on it; if no child id matches,
			// no check mark is shown, and children sharing the id are all checked.
			if(cuurentId.equals(myChildren.get(i).child_id)){
				checkMark.setVisibility(View.VISIBLE);
			}
			// Copies the loop index into a final local so the click listener below can capture it.
			final int childPosition = i;

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redraws the row with the tapped child's id so the check mark moves before
					// the listener runs and the window closes.
					drawMyGridLayout(myChildren.get(childPosition).child_id);

					// selectListener must be non-null, since it is called without a check.
					selectListener.onSeleectChild(myChildren.get(childPosition));

					ChildrenWindow.this.dismiss();
				}
			});

			mChildrenRow.addView(convertView);
		}
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent,String curretChildId) {
		// Toggles the window: draw and show when hidden, dismiss when already open.
		if (!this.isShowing()) {

			drawMyGridLayout(curretChildId);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// Dims the activity behind the popup; the onDismiss callback registered in the
			// constructor restores it.
			backgroundAlpha(0.5f);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.update();
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		// Runs for every dismissal, including outside touches, item taps and the toggle in
		// showPopupWindow.
		backgroundAlpha(1.0f);
	}

	// 设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mContext.getWindow().setAttributes(lp);
	}


	/**
	 * 切换孩子监听回调
	 * @ClassName: ChildrenListener
	 * 
	 */
	public interface ChildrenListener {
		public void onSeleectChild(ChildBean child);
	}
}
