/*
 * Builds, in code, a horizontal row made of a wrap-content title and a single-line, right-aligned
 * EditText that fills the remaining width. setTitle and setName only set the texts of these two
 * views.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/** 我的资料中可编辑的一行: title on the left, an EditText (id name) on the right. */
public class MineInfoEntry extends LinearLayout {

	private TextView title;
	private EditText name;

	public MineInfoEntry(Context context) {
		super(context);
		init(context);
	}

	public MineInfoEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		title = new TextView(context);
		addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		name = new EditText(context);
		// The fixed id R.id.name lets callers find the field with findViewById on this row.
		name.setId(R.id.name);
		name.setSingleLine(true);
		name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 makes the field take all the width the title leaves.
		addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitle(String titles) {
		title.setText(titles);
	}

	public void setName(String names) {
		name.setText(names);
	}
}
