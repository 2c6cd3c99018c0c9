/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		LEFT_OF_CHART
	}

	private LegendPosition mPosition = LegendPosition.LEFT_OF_CHART;
	private float mXEntrySpace = 6f;
	private float mYEntrySpace = 0f;

	public void setPosition(LegendPosition pos) {
		mPosition = pos;
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}
}
