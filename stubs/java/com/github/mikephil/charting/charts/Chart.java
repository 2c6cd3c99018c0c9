/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/**
 * Base of the chart views: keeps the data it was given (getData()) and draws it plainly in onDraw.
 * Animations are not played: the chart shows its final state at once.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

	protected T mData;
	protected String mDescription = "Description";
	protected String mNoDataText = "No chart data available.";
	protected String mNoDataTextDescription;
	/**
	 * Only stored: this view handles no touch, while in the library this switch turns gestures
	 * such as dragging and zooming on or off.
	 */
	protected boolean mTouchEnabled = true;
	protected Legend mLegend = new Legend();
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	/** What setData got last, or null. */
	public T getData() {
		return mData;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
			Easing.EasingOption easingY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		if (mData == null) {
			mTextPaint.setColor(Color.rgb(247, 189, 51));
			mTextPaint.setTextSize(dp(12f));
			canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
			if (!TextUtils.isEmpty(mNoDataTextDescription)) {
				canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16f), mTextPaint);
			}
			return;
		}
		drawChart(canvas);
		if (!TextUtils.isEmpty(mDescription)) {
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextSize(dp(9f));
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, getWidth() - dp(4f), getHeight() - dp(4f), mTextPaint);
		}
	}

	/** Draws mData (not null). */
	protected abstract void drawChart(Canvas canvas);

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/** Draws the legend down the left side and returns the width it took (0 when disabled). */
	protected float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
		if (!mLegend.isEnabled() || labels.isEmpty()) {
			return 0f;
		}
		mTextPaint.setTextSize(dp(mLegend.getTextSize()));
		mTextPaint.setColor(mLegend.getTextColor());
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		float box = dp(8f);
		float line = mTextPaint.getTextSize() + dp(mLegend.getYEntrySpace());
		float width = 0f;
		float y = dp(8f) + line;
		for (int i = 0; i < labels.size(); i++) {
			String label = labels.get(i) == null ? "" : labels.get(i);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(colors.get(i % colors.size()));
			canvas.drawRect(dp(4f), y - box, dp(4f) + box, y, mPaint);
			canvas.drawText(label, dp(4f) + box + dp(4f), y, mTextPaint);
			width = Math.max(width, dp(12f) + box + mTextPaint.measureText(label));
			y += line;
		}
		return width;
	}
}
