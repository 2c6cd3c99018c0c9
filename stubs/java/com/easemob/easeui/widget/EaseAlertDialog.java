/* Stand-in for EaseUI (Easemob UI kit 2.x): only what this app calls. Not the real library. */
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A small dialog showing a message with an OK button that closes it. */
public class EaseAlertDialog extends Dialog {

	private String mMessage;

	public EaseAlertDialog(Context context, String message) {
		super(context);
		mMessage = message;
	}

	public EaseAlertDialog(Context context, int msgId) {
		this(context, context.getString(msgId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView message = new TextView(getContext());
		message.setText(mMessage);
		message.setTextSize(16);
		root.addView(message);
		Button ok = new Button(getContext());
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
