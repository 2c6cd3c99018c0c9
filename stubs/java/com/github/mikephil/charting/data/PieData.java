/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, Collections.singletonList(dataSet));
	}

	public PieDataSet getDataSet() {
		return getDataSets().get(0);
	}

	/** Sum of all slice values. */
	public float getYValueSum() {
		float sum = 0f;
		for (Entry e : getDataSet().getYVals()) {
			sum += e.getVal();
		}
		return sum;
	}
}
