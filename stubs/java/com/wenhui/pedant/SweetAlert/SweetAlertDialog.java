/* Stand-in for SweetAlertDialog (pedant sweet-alert-dialog, repackaged as com.wenhui.pedant.SweetAlert): a small dialog built in code, only what this app uses. Not the real library. */
package com.wenhui.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with an icon for its type (a spinning bar for PROGRESS_TYPE), a title and confirm /
 * cancel buttons. A button calls its listener, or dismisses the dialog when none is set. The
 * cancel button shows once setCancelText or showCancelButton(true) is called.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	/**
	 * The library also defines CUSTOM_IMAGE_TYPE as 4. This stub has no such constant, so type 4
	 * falls to the default case of changeAlertType and shows no icon.
	 */
	public static final int PROGRESS_TYPE = 5;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private int mAlertType;
	private TextView mIcon;
	private ProgressBar mProgressBar;
	private TextView mTitleText;
	private Button mConfirmButton;
	private Button mCancelButton;
	private ProgressHelper mProgressHelper;
	private OnSweetClickListener mConfirmClickListener;
	private OnSweetClickListener mCancelClickListener;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * density);
		root.setBackground(bg);
		root.setMinimumWidth((int) (280 * density));

		mIcon = new TextView(context);
		mIcon.setTextSize(36);
		mIcon.setGravity(Gravity.CENTER);
		root.addView(mIcon);
		// This is an indeterminate Android ProgressBar, where the library draws its own progress
		// wheel. ProgressHelper here only tints this bar.
		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminate(true);
		root.addView(mProgressBar);
		mProgressHelper = new ProgressHelper(mProgressBar);

		mTitleText = new TextView(context);
		mTitleText.setTextSize(19);
		mTitleText.setTextColor(Color.parseColor("#575757"));
		mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		mTitleText.setGravity(Gravity.CENTER);
		mTitleText.setPadding(0, pad / 2, 0, pad);
		root.addView(mTitleText);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		mCancelButton = new Button(context);
		mCancelButton.setText("取消");
		mCancelButton.setVisibility(View.GONE);
		mCancelButton.setOnClickListener(this);
		buttons.addView(mCancelButton);
		mConfirmButton = new Button(context);
		mConfirmButton.setText("确定");
		mConfirmButton.setOnClickListener(this);
		buttons.addView(mConfirmButton);
		root.addView(buttons);

		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		changeAlertType(alertType);
	}


	public void changeAlertType(int alertType) {
		mAlertType = alertType;
		mProgressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
		mConfirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
		// The library animates drawn error, success and warning icons. This stub only shows a
		// coloured text symbol, with no animation.
		switch (alertType) {
		case ERROR_TYPE:
			showIcon("\u2715", Color.parseColor("#F27474"));
			break;
		case SUCCESS_TYPE:
			showIcon("\u2713", Color.parseColor("#A5DC86"));
			break;
		case WARNING_TYPE:
			showIcon("!", Color.parseColor("#F8BB86"));
			break;
		default:
			mIcon.setVisibility(View.GONE);
			break;
		}
	}

	private void showIcon(String symbol, int color) {
		mIcon.setText(symbol);
		mIcon.setTextColor(color);
		mIcon.setVisibility(View.VISIBLE);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmButton.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelButton.setText(text);
		showCancelButton(true);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return mProgressHelper;
	}

	/** Closes the dialog (no animation in the stand-in). */
	public void dismissWithAnimation() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismissWithAnimation();
		}
	}
}
