/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Slices in proportion to the values, each with its value, and the x labels as legend. */
public class PieChart extends Chart<PieData> {

	private boolean mHoleTransparent = false;
	private boolean mDrawHole = true;
	/**
	 * Centre text and touch rotation are only stored here, unlike the library, which acts on both.
	 */
	private boolean mDrawCenterText = true;
	private boolean mRotationEnabled = true;
	private boolean mUsePercentValues = false;
	private float mHoleRadius = 50f;
	/**
	 * Only stored; the library draws a translucent circle of this radius around the hole.
	 */
	private float mTransparentCircleRadius = 55f;
	private float mRotationAngle = 270f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHoleColorTransparent(boolean enable) {
		mHoleTransparent = enable;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	@Override
	protected void drawChart(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		float legendWidth = drawLegend(canvas, mData.getXVals(), set.getColors());
		float sum = mData.getYValueSum();
		if (sum <= 0f) {
			return;
		}
		float left = legendWidth;
		float cx = left + (getWidth() - left) / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(getWidth() - left, getHeight()) / 2f - dp(8f);
		if (r <= 0f) {
			return;
		}
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(dp(mData.getValueTextSize()));
		mTextPaint.setColor(mData.getValueTextColor());
		float space = set.getSliceSpace();
		float angle = mRotationAngle;
		for (int i = 0; i < set.getYVals().size(); i++) {
			Entry e = set.getYVals().get(i);
			float sweep = e.getVal() / sum * 360f;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getColor(i));
			float gap = sweep > space ? space : 0f;
			canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, mPaint);
			double mid = Math.toRadians(angle + sweep / 2f);
			float value = mUsePercentValues ? e.getVal() / sum * 100f : e.getVal();
			canvas.drawText(mData.formatValue(value, e, 0), cx + (float) Math.cos(mid) * r * 0.65f,
					cy + (float) Math.sin(mid) * r * 0.65f, mTextPaint);
			angle += sweep;
		}
		// With a transparent hole this stub leaves the pie whole, whereas the library clears the
		// hole's area.
		if (mDrawHole && mHoleRadius > 0f && !mHoleTransparent) {
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, r * mHoleRadius / 100f, mPaint);
		}
	}
}
