/*
 * A ListView that sizes itself to all its rows instead of scrolling, so it can sit inside a parent
 * scroller.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 不滚动、显示全部内容的ListView(用于嵌套在ScrollView/ListView中) */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height cap is larger than any real content; the shift by two stays within
		// MeasureSpec's size bits, whose top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
