/*
 * A pop-up menu with two labelled rows drops below an anchor view and reports which row was
 * tapped. The constructor inflates the layout, sets both labels and registers itself as the click
 * handler for both rows. showPopupWindow toggles visibility, and onClick passes 1 or 2 to the
 * listener and then closes the window.
 */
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

public class TwoItemsWindow extends PopupWindow implements OnClickListener {
	/**
	 * 视图布局
	 */
	private View conentView;

	private PopWindowListener naviListener;

	public interface PopWindowListener {
		/** 选中的条目 */
		public void onItemsClik(int position);
	}

	@SuppressLint("InflateParams")
	public TwoItemsWindow(Activity context, final String item1,
			final String item2, PopWindowListener naviListener) {
		
		this.naviListener = naviListener;
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater
				.inflate(R.layout.popup_dialog_two_items, null);
		// 获取屏幕宽度
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(conentView);
		// One third of the default display width, e.g. a 1080 px display gives 360 px; the height
		// follows the content.
		this.setWidth(w / 3);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.setAnimationStyle(R.style.AnimationPreview);
		
		TextView txName1 = (TextView) conentView.findViewById(R.id.itemName1);
		txName1.setText(item1);
		TextView txName2 = (TextView) conentView.findViewById(R.id.itemName2);
		txName2.setText(item2);
		LinearLayout onItem1 = (LinearLayout) conentView
				.findViewById(R.id.pop_select_item1);
		LinearLayout onItem2 = (LinearLayout) conentView
				.findViewById(R.id.pop_select_item2);
		
		onItem1.setOnClickListener(this);
		onItem2.setOnClickListener(this);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// A call while the window is open closes it instead, so one anchor tap can both open and
		// close it. When shown, the window sits 5 px below the anchor.
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 5);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The listener is called with no null check, so one must be passed to the constructor. Any
		// other id only dismisses the window.
		switch (v.getId()) {
		case R.id.pop_select_item1:
			naviListener.onItemsClik(1);
			break;
		case R.id.pop_select_item2:
			naviListener.onItemsClik(2);
			break;
		default:
			break;
		}
		dismiss();
	}
}
