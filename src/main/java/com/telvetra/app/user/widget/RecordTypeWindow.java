/*
 * A bottom sheet that wraps a PopupWindow holding a RecordTypePicker, as wide as the screen and a
 * third of its height. Showing it dims the activity window to half opacity. The dismiss listener
 * restores full opacity however the sheet closes: by cancel, by confirm or by an outside touch.
 * Confirm hands the picker's current bean to the listener and then closes the sheet.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.project.utils.ScreenUtils;
import com.telvetra.app.qlearn.modles.RecordTypeBean;
import com.telvetra.app.qlearn.student.R;

/**
 * @description 选择系统记录类型
 */
public class RecordTypeWindow implements PopupWindow.OnDismissListener, View.OnClickListener{

	private PopupWindow window;
	private Activity mActivity;
	private TextView dialog_title;
	private ImageButton button_cancel, button_ok;
	private OnConfirmSelectListener confirmListener;
	/**
	 * Public, so callers can use the picker directly.
	 */
	public RecordTypePicker picker;

	@SuppressLint("InflateParams")
	public RecordTypeWindow(Activity mActivity,
			OnConfirmSelectListener confirmListener) {
		this.mActivity = mActivity;
		this.confirmListener = confirmListener;
		window = new PopupWindow(mActivity);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.window_record_type, null);
		dialog_title = (TextView) contentView.findViewById(R.id.dialog_title);
		button_ok = (ImageButton) contentView.findViewById(R.id.btn_confirm);
		button_ok.setOnClickListener(this);

		button_cancel = (ImageButton) contentView.findViewById(R.id.btn_cancel);
		button_cancel.setOnClickListener(this);

		// The picker comes from the inflated layout, so its wheels are already filled by its
		// onFinishInflate.
		picker = (RecordTypePicker) contentView.findViewById(R.id.type_picker);

		window.setContentView(contentView);
		window.setWidth(ScreenUtils.getScreenW(mActivity));
		window.setHeight(ScreenUtils.getScreenH(mActivity) / 3);
		window.setAnimationStyle(R.style.ActionSheetAnimation);
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {
		// Runs on every dismiss, so the dimming applied in showAsDropDown is always undone.
		backgroundAlpha(1f);

	}

	/**
	 * Shows the sheet at the bottom of the parent's window rather than below the parent; a call
	 * while it is already showing does nothing.
	 */
	public void showAsDropDown(View parent) {
		if (!window.isShowing()) {
			// The alpha applies to the whole activity window, not just the area behind the sheet.
			backgroundAlpha(0.5f);
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.update();
		}
	}

	// 关闭窗口
	public void dissmiss() {
		window.dismiss();
	}

	// 设置背景灰色
		public void backgroundAlpha(float bgAlpha) {
			WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
			// 1 is fully opaque and 0 fully transparent; the change takes effect only once
			// setAttributes is called.
			lp.alpha = bgAlpha;
			mActivity.getWindow().setAttributes(lp);
		}
	public interface OnConfirmSelectListener {
		public void onConfirmSelect(RecordTypeBean selecter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dissmiss();
			break;
		case R.id.btn_confirm:
			// The listener must be non-null, and it receives whatever getSelectedModle returns,
			// which may be null.
			confirmListener.onConfirmSelect(picker.getSelectedModle());
			this.dissmiss();
			break;

		default:
			break;
		}
	}

	

}
