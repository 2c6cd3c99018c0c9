/*
 * A horizontal ProgressBar that, after its normal drawing, draws its progress as a whole-number
 * percentage centered in the bar.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** 水平进度条, drawing its percentage as text in the middle. */
public class TextProgressBar extends ProgressBar {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context) {
		// Passing progressBarStyleHorizontal as the default style makes both constructors produce
		// a horizontal bar without any layout attributes.
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		init(context);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		init(context);
	}

	private void init(Context context) {
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer math truncates, so progress 2 of max 3 shows 66%. A max of 0 shows 0% instead of
		// dividing by zero.
		String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
		// Centers the text vertically by offsetting the baseline by half of ascent plus descent.
		float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, mPaint);
	}
}
