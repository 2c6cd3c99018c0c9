/*
 * Shows a drop-down menu under an anchor view with four buttons. Each button maps to a number from
 * 1 to 4 and the matching entry of the type array, which are passed together to the listener. The
 * window closes on every click, whether or not a listener is set. Calling showPopupWindow while
 * the window is open closes it instead.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvetra.app.qlearn.student.R;

public class ClubWindow extends PopupWindow implements
		View.OnClickListener {

	private View conentView;
	private Context mContext;
	/**
	 * Indexed by the number passed to the listener, e.g. pop_button_02 sends 2 and type[2], which
	 * is "month".
	 */
	private String[] type = { "day", "week", "month", "year", "all" };
	private ClickClubWindowListener clickClubWindowListener;

	public ClubWindow(Activity context,
			ClickClubWindowListener clickClubWindowListener) {
		this.clickClubWindowListener = clickClubWindowListener;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Sets the popup width, e.g. a 1080 px wide display gives 1080 / 3 + 110 = 470 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置布局的参数
		conentView = inflater.inflate(R.layout.popup_addcourse, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 3 + 110);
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

		LinearLayout weekButton = (LinearLayout) conentView
				.findViewById(R.id.pop_button_01);
		LinearLayout monthButton = (LinearLayout) conentView
				.findViewById(R.id.pop_button_02);
		LinearLayout yearButton = (LinearLayout) conentView
				.findViewById(R.id.pop_button_03);
		LinearLayout allButton = (LinearLayout) conentView
				.findViewById(R.id.pop_button_04);

		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);
		yearButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, -5, 5);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener a click only closes the window.
		if(clickClubWindowListener != null){
			switch (v.getId()) {
			case R.id.pop_button_01:
				clickClubWindowListener.onClickClubWindowListener(1,type[1]);
				break;
			case R.id.pop_button_02:
				clickClubWindowListener.onClickClubWindowListener(2,type[2]);
				break;
			case R.id.pop_button_03:
				clickClubWindowListener.onClickClubWindowListener(3,type[3]);
				break;
			case R.id.pop_button_04:
				clickClubWindowListener.onClickClubWindowListener(4,type[4]);
				break;
			default:
				break;
			}
		}
		// Closes on any click, including ids the switch does not handle.
		dismiss();
	}
	/**
	 * 设置课程菜单点击回调
	 * @ClassName: ClickClubWindowListener
	 * 
	 */
	public interface ClickClubWindowListener {
		/**
		 * whichType is 1 to 4 and type is the matching string from the type array.
		 */
		public void onClickClubWindowListener(int whichType, String type);
	}
}
