/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.ArrayList;
import java.util.List;

/** A web with one spoke per x label and one polygon per data set; data set labels as legend. */
public class RadarChart extends Chart<RadarData> {

	private XAxis mXAxis = new XAxis();
	/**
	 * Only the minimum, the maximum and the label count are read from this axis, the count setting
	 * the number of rings; no y labels are drawn, unlike the library, which writes them along a
	 * spoke while the axis is enabled.
	 */
	private YAxis mYAxis = new YAxis();
	/**
	 * Only stored: no touch turns this web, unlike the library, which rotates it on drag while
	 * enabled.
	 */
	private boolean mRotationEnabled = true;
	private float mWebLineWidth = 2.5f;
	private float mInnerWebLineWidth = 1.5f;
	private int mWebColor = Color.rgb(122, 122, 122);
	private int mWebAlpha = 150;

	public RadarChart(Context context) {
		super(context);
	}

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setWebLineWidth(float width) {
		mWebLineWidth = width;
	}

	public void setWebLineWidthInner(float width) {
		mInnerWebLineWidth = width;
	}

	public void setWebColor(int color) {
		mWebColor = color;
	}

	public void setWebAlpha(int alpha) {
		mWebAlpha = alpha;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getYAxis() {
		return mYAxis;
	}

	@Override
	protected void drawChart(Canvas canvas) {
		List<String> labels = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		for (RadarDataSet set : mData.getDataSets()) {
			labels.add(set.getLabel());
			colors.add(set.getColor(0));
		}
		float legendWidth = drawLegend(canvas, labels, colors);
		int n = mData.getXValCount();
		if (n == 0) {
			return;
		}
		float min = Float.isNaN(mYAxis.getAxisMinValue()) ? 0f : mYAxis.getAxisMinValue();
		float max = Float.isNaN(mYAxis.getAxisMaxValue()) ? mData.getYMax() : mYAxis.getAxisMaxValue();
		if (max <= min) {
			max = min + 1f;
		}
		mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
		float cx = legendWidth + (getWidth() - legendWidth) / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(getWidth() - legendWidth, getHeight()) / 2f - mTextPaint.getTextSize() * 2f - dp(4f);
		if (r <= 0f) {
			return;
		}

		// web: spokes and rings
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mWebColor);
		mPaint.setAlpha(mWebAlpha);
		mPaint.setStrokeWidth(dp(mWebLineWidth));
		for (int i = 0; i < n; i++) {
			canvas.drawLine(cx, cy, x(cx, r, i, n), y(cy, r, i, n), mPaint);
		}
		mPaint.setStrokeWidth(dp(mInnerWebLineWidth));
		int rings = Math.max(2, mYAxis.getLabelCount()) - 1;
		for (int k = 1; k <= rings; k++) {
			float rr = r * k / rings;
			Path ring = new Path();
			for (int i = 0; i < n; i++) {
				if (i == 0) {
					ring.moveTo(x(cx, rr, i, n), y(cy, rr, i, n));
				} else {
					ring.lineTo(x(cx, rr, i, n), y(cy, rr, i, n));
				}
			}
			ring.close();
			canvas.drawPath(ring, mPaint);
		}

		// one polygon per data set
		for (int d = 0; d < mData.getDataSetCount(); d++) {
			RadarDataSet set = mData.getDataSets().get(d);
			if (set.getYVals().isEmpty()) {
				continue;
			}
			Path path = new Path();
			boolean first = true;
			for (Entry e : set.getYVals()) {
				float rr = r * (Math.max(min, Math.min(max, e.getVal())) - min) / (max - min);
				float px = x(cx, rr, e.getXIndex(), n);
				float py = y(cy, rr, e.getXIndex(), n);
				if (first) {
					path.moveTo(px, py);
					first = false;
				} else {
					path.lineTo(px, py);
				}
			}
			path.close();
			if (set.isDrawFilledEnabled()) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(set.getColor(0));
				mPaint.setAlpha(85);
				canvas.drawPath(path, mPaint);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(set.getColor(0));
			mPaint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(path, mPaint);

			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(dp(mData.getValueTextSize()));
			mTextPaint.setColor(mData.getValueTextColor());
			for (Entry e : set.getYVals()) {
				float rr = r * (Math.max(min, Math.min(max, e.getVal())) - min) / (max - min);
				canvas.drawText(mData.formatValue(e.getVal(), e, d), x(cx, rr, e.getXIndex(), n),
						y(cy, rr, e.getXIndex(), n) - dp(3f), mTextPaint);
			}
		}

		// x labels at the spoke ends
		if (mXAxis.isEnabled()) {
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
			mTextPaint.setColor(mXAxis.getTextColor());
			float lr = r + mTextPaint.getTextSize();
			for (int i = 0; i < n; i++) {
				String label = mData.getXVals().get(i);
				canvas.drawText(label == null ? "" : label, x(cx, lr, i, n),
						y(cy, lr, i, n) + mTextPaint.getTextSize() / 3f, mTextPaint);
			}
		}
	}

	/** Spokes start at the top and go clockwise. */
	private static float x(float cx, float r, int i, int n) {
		return cx + (float) Math.cos(Math.toRadians(-90.0 + 360.0 * i / n)) * r;
	}

	private static float y(float cy, float r, int i, int n) {
		return cy + (float) Math.sin(Math.toRadians(-90.0 + 360.0 * i / n)) * r;
	}
}
