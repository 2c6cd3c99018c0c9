/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Writes the labels of a y axis. */
public interface YAxisValueFormatter {
	String getFormattedValue(float value, YAxis yAxis);
}
