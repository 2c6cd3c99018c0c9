/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Bars over x labels, with the left axis labels and each bar's value. */
public class BarChart extends Chart<BarData> {

	/**
	 * This stub never draws x grid lines, whatever setDrawGridLines says; the library draws them
	 * while they are enabled.
	 */
	private XAxis mXAxis = new XAxis();
	private YAxis mAxisLeft = new YAxis();
	/**
	 * The right axis is kept only for its setters and is never drawn, unlike the library, which
	 * draws it while enabled.
	 */
	private YAxis mAxisRight = new YAxis();
	/**
	 * Bar shadows, pinch zoom and the grid background are only stored here: this stub draws no
	 * shadow or grid background and handles no touch, while the library acts on each.
	 */
	private boolean mDrawBarShadow = false;
	private boolean mDrawValueAboveBar = true;
	private boolean mPinchZoom = false;
	private boolean mDrawGridBackground = true;
	private int mMaxVisibleCount = 100;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}

	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleCount = count;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	/**
	 * Unlike the library's bar chart, this one draws no legend.
	 */
	@Override
	protected void drawChart(Canvas canvas) {
		float min = Float.isNaN(mAxisLeft.getAxisMinValue()) ? 0f : mAxisLeft.getAxisMinValue();
		float max = mAxisLeft.getAxisMaxValue();
		if (Float.isNaN(max)) {
			max = mData.getYMax() * (1f + mAxisLeft.getSpaceTop() / 100f);
		}
		if (max <= min) {
			max = min + 1f;
		}

		// plot area
		mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
		float left = dp(8f);
		if (mAxisLeft.isEnabled()) {
			left += mTextPaint.measureText(mAxisLeft.getFormattedLabel(max)) + dp(4f);
		}
		float top = dp(mData.getValueTextSize()) + dp(8f);
		float bottom = getHeight() - dp(mXAxis.getTextSize()) - dp(10f);
		float right = getWidth() - dp(8f);
		if (right <= left || bottom <= top) {
			return;
		}
		float height = bottom - top;

		// left axis labels
		if (mAxisLeft.isEnabled()) {
			mTextPaint.setColor(mAxisLeft.getTextColor());
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			int n = Math.max(2, mAxisLeft.getLabelCount());
			for (int i = 0; i < n; i++) {
				float v = min + (max - min) * i / (n - 1);
				float y = bottom - (v - min) / (max - min) * height;
				canvas.drawText(mAxisLeft.getFormattedLabel(v), left - dp(4f), y + mTextPaint.getTextSize() / 3f, mTextPaint);
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp(1f));
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, right, bottom, mPaint);
		canvas.drawLine(left, top, left, bottom, mPaint);

		int count = mData.getXValCount();
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getYVals()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		if (count == 0) {
			return;
		}
		float slot = (right - left) / count;
		int sets = mData.getDataSetCount();
		float groupSlot = slot / Math.max(1, sets);

		// bars and values
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(dp(mData.getValueTextSize()));
		mTextPaint.setColor(mData.getValueTextColor());
		int entries = 0;
		for (BarDataSet set : mData.getDataSets()) {
			entries += set.getYVals().size();
		}
		for (int d = 0; d < sets; d++) {
			BarDataSet set = mData.getDataSets().get(d);
			float space = set.getBarSpace() * groupSlot;
			for (int i = 0; i < set.getYVals().size(); i++) {
				BarEntry e = set.getYVals().get(i);
				float x = left + e.getXIndex() * slot + d * groupSlot;
				float v = Math.max(min, Math.min(max, e.getVal()));
				float y = bottom - (v - min) / (max - min) * height;
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(set.getColor(i));
				canvas.drawRect(x + space / 2f, y, x + groupSlot - space / 2f, bottom, mPaint);
				if (entries <= mMaxVisibleCount) {
					float ty = mDrawValueAboveBar ? y - dp(4f) : y + mTextPaint.getTextSize();
					canvas.drawText(mData.formatValue(e.getVal(), e, d), x + groupSlot / 2f, ty, mTextPaint);
				}
			}
		}

		// x labels
		if (mXAxis.isEnabled()) {
			mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
			mTextPaint.setColor(mXAxis.getTextColor());
			for (int i = 0; i < mData.getXValCount(); i++) {
				String label = mData.getXVals().get(i);
				canvas.drawText(label == null ? "" : label, left + slot * i + slot / 2f,
						bottom + mTextPaint.getTextSize() + dp(4f), mTextPaint);
			}
		}
	}
}
