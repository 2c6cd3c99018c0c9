/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colours. */
public abstract class DataSet<T extends Entry> {

	protected List<T> mYVals;
	private String mLabel;
	private List<Integer> mColors = new ArrayList<Integer>();

	public DataSet(List<T> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<T>() : yVals;
		mLabel = label;
		mColors.add(Color.rgb(140, 234, 255));
	}

	public List<T> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public List<Integer> getColors() {
		return mColors;
	}

	/** Colours repeat in turn when there are more entries than colours. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public float getYMax() {
		float max = 0f;
		for (T e : mYVals) {
			max = Math.max(max, e.getVal());
		}
		return max;
	}
}
