/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

	public enum YAxisLabelPosition {
		OUTSIDE_CHART
	}

	private int mLabelCount = 6;
	private boolean mForceLabels = false;
	private float mAxisMax = Float.NaN;
	private float mAxisMin = Float.NaN;
	private float mSpaceTop = 10f;
	private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
	private YAxisValueFormatter mFormatter;

	public void setLabelCount(int count, boolean force) {
		mLabelCount = count;
		mForceLabels = force;
	}

	public int getLabelCount() {
		return mLabelCount;
	}

	public void setAxisMaxValue(float max) {
		mAxisMax = max;
	}

	/** NaN while not set: the chart then takes its data's maximum. */
	public float getAxisMaxValue() {
		return mAxisMax;
	}

	public void setAxisMinValue(float min) {
		mAxisMin = min;
	}

	public float getAxisMinValue() {
		return mAxisMin;
	}

	/** Room left above the largest value, in percent of the range (only when no maximum is set). */
	public void setSpaceTop(float percent) {
		mSpaceTop = percent;
	}

	public float getSpaceTop() {
		return mSpaceTop;
	}

	public void setPosition(YAxisLabelPosition pos) {
		mPosition = pos;
	}

	public void setValueFormatter(YAxisValueFormatter f) {
		mFormatter = f;
	}

	public String getFormattedLabel(float value) {
		if (mFormatter != null) {
			return mFormatter.getFormattedValue(value, this);
		}
		return String.valueOf(Math.round(value * 100f) / 100f);
	}
}
