/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

	public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
