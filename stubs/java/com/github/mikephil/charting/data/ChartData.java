/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the data sets a chart shows, with how its values are written. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private List<String> mXVals;
	private List<T> mDataSets;
	private float mValueTextSize = 10f;
	private int mValueTextColor = Color.BLACK;
	private ValueFormatter mValueFormatter;

	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public float getYMax() {
		float max = 0f;
		for (T set : mDataSets) {
			max = Math.max(max, set.getYMax());
		}
		return max;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	/** The text drawn for a value: through the formatter when one is set. */
	public String formatValue(float value, Entry e, int dataSetIndex) {
		if (mValueFormatter != null) {
			return mValueFormatter.getFormattedValue(value, e, dataSetIndex);
		}
		return String.valueOf(value);
	}
}
