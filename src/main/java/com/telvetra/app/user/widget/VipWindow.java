package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/**
 * Holds a full-width PopupWindow that shows a single time label, instead of extending PopupWindow.
 * Callers build it with an Activity, set the text through setTime, open it with showAsDropDown and
 * close it with dissmiss. The dismiss and click callbacks do nothing.
 */
public class VipWindow implements OnDismissListener, OnClickListener {

	private PopupWindow window;
	private Activity mActivity;
	private TextView tv_time;
	
	@SuppressLint("InflateParams")
	public VipWindow(Activity activity) {
		this.mActivity = activity;
		window = new PopupWindow(activity);
		window.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popup_vip, null);
		tv_time = (TextView) contentView.findViewById(R.id.item_vip_time);
		window.setContentView(contentView);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void showAsDropDown(View anchor) {
		// A call while the window is already open does nothing and does not toggle. The window
		// closes through dissmiss or a touch outside it.
		if (!window.isShowing()) {
			window.showAsDropDown(anchor, 0, 0);// 默认是在目标下方显示
		}
	}
	
	public void dissmiss(){
		window.dismiss();
	}
	
	public void setTime(String time) {
		// Works before or while the window is shown, because tv_time is bound in the constructor.
		tv_time.setText(time);
	}
}
