/*
 * A TextView subclass that adds no behavior; its title and icon come from the standard text and
 * drawableLeft attributes.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 我的页面菜单项: title from android:text, icon from android:drawableLeft. */
public class MineEntry extends TextView {

	public MineEntry(Context context) {
		super(context);
	}

	public MineEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
