/*
 * Builds a title-less dialog in code with three text rows. Tapping a row closes the dialog and
 * gives the listener that row's code along with the position passed at construction.
 */
package com.telvetra.app.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 长按菜单对话框: 删除(1) / 复制(2) / 分享(3) for the item at position. */
public class HomeWkDialog extends Dialog {

	private static final String[] ITEMS = { "删除", "复制", "分享" };

	/**
	 * Passed back unchanged, so the caller can tell which item the menu was opened for.
	 */
	private final int position;
	private final OnClickMenuListener listener;

	public HomeWkDialog(Context context, int position, OnClickMenuListener listener) {
		super(context);
		this.position = position;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels; for example, density 3.0 gives 48 px on every side of each row.
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		for (int i = 0; i < ITEMS.length; i++) {
			// Codes start at 1: index 0, 删除, gives 1, and index 2, 分享, gives 3.
			final int code = i + 1;
			TextView item = new TextView(getContext());
			item.setText(ITEMS[i]);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(pad, pad, pad, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs; with a null listener, a
					// tap only closes it.
					dismiss();
					if (listener != null) {
						listener.onClickMenu(code, position);
					}
				}
			});
			layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		setContentView(layout);
	}

	public interface OnClickMenuListener {
		void onClickMenu(int code, int position);
	}
}
