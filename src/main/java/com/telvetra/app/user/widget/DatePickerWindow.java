/*
 * Shows a bottom sheet, one third of the screen tall, with a title, a date picker set to today,
 * and confirm and cancel buttons. It wraps its own PopupWindow instead of extending one. The date
 * is kept as a string that changes only when the user moves the picker. Confirm falls back to
 * TimeMangerUtil.getNowDate() when the picker was never touched, passes the string to the
 * listener, and closes the window. The activity is dimmed in the constructor and restored in
 * onDismiss.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.project.utils.ScreenUtils;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.student.R;

import java.util.Calendar;

public class DatePickerWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
	private PopupWindow window;
	private TextView dialog_title;
	private ImageButton button_ok;
	private ImageButton button_cancel;
	private Activity mActivity;
	/**
	 * Stays empty until onDateChanged fires; the confirm branch relies on this to tell that the
	 * picker was never moved.
	 */
	private String strTime = "";
	private OnClickConfirmListener confirmListener = null;

	public DatePickerWindow(Activity mActivity, String title,
			OnClickConfirmListener confirmListener) {
		this.mActivity = mActivity;
		this.confirmListener = confirmListener;
		window = new PopupWindow(this.mActivity);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_date, null);
		dialog_title = (TextView) contentView.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		button_ok = (ImageButton) contentView.findViewById(R.id.btn_confirm);
		button_ok.setOnClickListener(this);
		button_cancel = (ImageButton) contentView
				.findViewById(R.id.btn_cancel);
		button_cancel.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form DatePicker.init expects.
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		DatePicker datePicker = (DatePicker) contentView
				.findViewById(R.id.dialog_datePicker);
		datePicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Adds 1 to the zero-based month and pads month and day to two digits,
						// e.g. month index 0 and day 5 give "-01-05" after the year.
						strTime = String.format("%d-%02d-%02d", year,
								monthOfYear + 1, dayOfMonth);
					}
				});
		window.setContentView(contentView);
		window.setAnimationStyle(R.style.ActionSheetAnimation);
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Full screen width, one third of the screen height, both taken from ScreenUtils.
		window.setWidth(ScreenUtils.getScreenW(mActivity));
		window.setHeight(ScreenUtils.getScreenH(mActivity) / 3);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
		// Dims the activity as soon as the object is built, before showAsDropDown is called; only
		// onDismiss sets alpha back to 1.
		backgroundAlpha(0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dissmiss();
			break;
		case R.id.btn_confirm:
			// An untouched picker leaves strTime empty, so the value from TimeMangerUtil is sent
			// instead.
			if (TextUtils.isEmpty(strTime)) {
				strTime = TimeMangerUtil.getNowDate();
			}
			// confirmListener must be non-null, since it is called without a check.
			confirmListener.onClickOkDate(strTime);
			dissmiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}

	/**
	 * Despite its name, this places the window at the bottom of the parent's window rather than
	 * under the parent view.
	 */
	public void showAsDropDown(View parent) {
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.update();
	}

	public void dissmiss() {
		window.dismiss();
	}

	/**
	 * Changes the alpha of the whole activity window, not only the area behind the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 设置点击确定的时间
	 * 
	 * @ClassName: OnClickConfirmListener
	 * 
	 */
	public interface OnClickConfirmListener {
		public void onClickOkDate(String strTime);
	}
}
