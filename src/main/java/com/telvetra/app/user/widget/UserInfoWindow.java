/*
 * A two-button pop-up is shown below an anchor, and its button labels can be changed after it is
 * created. The constructor inflates the layout, keeps the two label views in tvs and registers
 * itself on both buttons. showPopupWindow toggles visibility with no offset, and onClick reports 1
 * or 2 to an optional listener before closing.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

public class UserInfoWindow extends PopupWindow implements OnClickListener {
	/**
	 * 视图布局
	 */
	private View conentView;

	private ClickClubWindowListener clickClubWindowListener;

	/** 点击条目回调接口 */
	public interface ClickClubWindowListener {
		public void onClickClubWindowListener(int position);
	}

	/**
	 * Action用于存取TV
	 * */
	private TextView[] tvs = new TextView[2];;

	/** Context上下文 */
	private Context mContext;

	public UserInfoWindow(Activity context,
			ClickClubWindowListener clickClubWindowListener) {
		this.clickClubWindowListener = clickClubWindowListener;
		this.mContext = context;
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_userinfo, null);
		// 获取屏幕宽度
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(conentView);
		// One third of the display width plus 110 px, e.g. a 1080 px display gives 470 px.
		this.setWidth(w / 3 + 110);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.setAnimationStyle(R.style.AnimationPreview);

		LinearLayout button1 = (LinearLayout) conentView
				.findViewById(R.id.pop_button_01);
		LinearLayout button2 = (LinearLayout) conentView
				.findViewById(R.id.pop_button_02);

		// Indexes 0 and 1 of tvs are the positions that setText accepts.
		tvs[0] = (TextView) conentView.findViewById(R.id.pop_tv_1);
		tvs[1] = (TextView) conentView.findViewById(R.id.pop_tv_2);

		// 设置按钮监听
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	/**
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// A second call while the window is showing closes it.
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The listener may be null; either button still dismisses the window.
		if (null != clickClubWindowListener) {
			switch (v.getId()) {
			case R.id.pop_button_01:
				clickClubWindowListener.onClickClubWindowListener(1);
				break;
			case R.id.pop_button_02:
				clickClubWindowListener.onClickClubWindowListener(2);
				break;
			default:
				break;

			}
		}
		dismiss();
	}

	/**
	 * 设置TextView内容
	 * */
	public void setText(int position, String text, boolean isVisible) {
		if (tvs != null) {
			// position is used directly as an array index, so only 0 (pop_tv_1) and 1 (pop_tv_2)
			// are valid. Any other value throws ArrayIndexOutOfBoundsException.
			tvs[position].setText(text);
		}

	}
}
